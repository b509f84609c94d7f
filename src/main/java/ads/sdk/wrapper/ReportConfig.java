/*
 * Holds report options built through Builder. Only async and cacheData are copied into the config,
 * while the other builder flags stay on the Builder.
 */
package ads.sdk.wrapper;

public final class ReportConfig {
    public final boolean async;
    public final boolean cacheData;

    /**
     * Reads the builder fields once at construction, so later builder changes do not affect this
     * instance.
     */
    public ReportConfig(Builder builder){
        this.async = builder.async;
        this.cacheData = builder.cacheData;
    }

    /**
     * 是否启用缓存
     */
    public boolean getCacheData() {
        return this.cacheData;
    }

    /**
     * true 异步 false 同步
     */
    public boolean getAsync() {
        return this.async;
    }

    public static final class Builder {
        /**
         * Defaults: synchronous, with retry, logging, batching, auto flush and caching all on.
         */
        public boolean async = false;
        public boolean retry = true;
        public boolean logEvents = true;
        public boolean batch = true;
        public boolean autoFlush = true;
        public boolean cacheData = true;

        public Builder() {
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }

        public Builder disableRetry() {
            this.retry = false;
            return this;
        }

        public Builder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public Builder disableAutoFlush() {
            this.autoFlush = false;
            return this;
        }
    }
}
