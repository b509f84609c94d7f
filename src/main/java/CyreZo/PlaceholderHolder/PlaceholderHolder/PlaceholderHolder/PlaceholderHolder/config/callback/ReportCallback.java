/*
 * Single-method callback through which callers receive a ReportConfig to report.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.config.callback;

public interface ReportCallback {
    void report(CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.config.entity.ReportConfig reportConfig);
}
