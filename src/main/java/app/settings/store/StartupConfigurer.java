package app.settings.store;

/** The start mode the notices read (0 unless set). */
public class StartupConfigurer {
    private static final StartupConfigurer instance = new StartupConfigurer();

    public int mode;

    public static StartupConfigurer getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }
}
