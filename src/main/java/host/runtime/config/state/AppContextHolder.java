package host.runtime.config.state;

/** The app's config holder as the ad SDK's onetrack manager reads it: the debug switch (off unless set). */
public final class AppContextHolder {
    public static final class Config {
        public boolean debug;
    }

    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }
}
