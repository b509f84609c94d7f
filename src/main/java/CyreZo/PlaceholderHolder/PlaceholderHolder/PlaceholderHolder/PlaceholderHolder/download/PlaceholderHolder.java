/*
 * Declares an empty marker interface with no methods.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.download;

public interface PlaceholderHolder {
}
