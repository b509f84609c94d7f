package app.core.base.lib.service.report.model;

/** Hears the running total the report manager keeps. */
public interface ReportListener {
    void onReport(int total);
}
