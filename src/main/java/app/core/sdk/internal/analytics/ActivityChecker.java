/*
 * Builds an object holding two immutable flags from a mutable Builder. The builder collects six
 * boolean options with their defaults, and build() passes the builder itself to the constructor.
 * The constructor reads the options through the builder's static accessor methods and keeps the
 * app-context and enabled values as public final fields. Callers chain setters on a Builder and
 * then call build().
 */
package app.core.sdk.internal.analytics;

public final class ActivityChecker {

    public final boolean activityRef;
    public final boolean callback;

    /**
     * Copies values at construction time, so later changes to the builder leave this instance
     * unchanged.
     */
    public ActivityChecker(Builder builder) {
        this.activityRef = Builder.activityRef(builder);
        Builder.blockedKeys(builder);
        Builder.addBlockedEntries(builder);
        Builder.interval(builder);
        Builder.channel(builder);
        this.callback = Builder.callback(builder);
    }

    public boolean isActivityRef() {
        return this.activityRef;
    }


    public boolean isCallback() {
        return this.callback;
    }


    public static final class Builder {
        public boolean appContext = false;//default false
        public boolean mainHandler = true;// default true
        public boolean workHandler = true;// default true
        public boolean debugOn = true;// default true
        public boolean sdkDebug = true;// default true
        public boolean enabled = true;//default true

        /**
         * Each static accessor returns a differently named field: activityRef returns appContext,
         * and callback returns enabled.
         */
        public static boolean activityRef(Builder builder) {
            return builder.appContext;
        }

        public static boolean blockedKeys(Builder builder) {
            return builder.mainHandler;
        }

        public static boolean addBlockedEntries(Builder builder) {
            return builder.workHandler;
        }

        public static boolean interval(Builder builder) {
            return builder.debugOn;
        }

        public static boolean channel(Builder builder) {
            return builder.sdkDebug;
        }

        public static boolean callback(Builder builder) {
            return builder.enabled;
        }

        /**
         * This is the only setter that can turn a flag on. Without it, appContext stays false and
         * so does activityRef.
         */
        public Builder setAppContext(boolean useAppContext) {
            this.appContext = useAppContext;
            return this;
        }

        public Builder disableMainHandler() {
            this.mainHandler = false;
            return this;
        }


        public Builder disableSdkDebug() {
            this.sdkDebug = false;
            return this;
        }


        /**
         * Takes a snapshot of the current values, so one builder can produce several checkers that
         * have different settings.
         */
        public ActivityChecker build() {
            return new ActivityChecker(this);
        }
    }
}
