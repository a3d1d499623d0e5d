package ads.core;

@SuppressWarnings("ALL")
public final class Options{
    public final boolean cacheEnabled;
    public final boolean sslPinning;

    public Options(OptionsBuilder builder){
        this.cacheEnabled = builder.isCacheEnabled(builder);
        builder.isRetryEnabled(builder);
        builder.isAnalyticsEnabled(builder);
        builder.isCrashReporting(builder);
        builder.isLogging(builder);
        this.sslPinning=builder.isSslPinning(builder);
    }
    /**
     * Method to get SSL Pinning State
     * @return boolean
     * */
    public boolean getSslPinning(){
        return this.sslPinning;
    }
    /**
     * Method to get Caching State
     * @return boolean
     * */
    public boolean getCacheEnabled(){
        return this.cacheEnabled;
    }
    /**
     * Builder class to create Options objects.
     */
    public final static class OptionsBuilder{
        public boolean cacheEnabled;
        public boolean retryEnabled;
        public boolean analyticsEnabled;
        public boolean crashReporting;
        public boolean logging;
        public boolean sslPinning;


        /**
         * Creates a {@link OptionsBuilder} with default and non-required options.
         */
        public OptionsBuilder(){
            cacheEnabled = false;
            retryEnabled = true;
            analyticsEnabled = true;
            crashReporting = true;
            logging = true;
            sslPinning=true;
        }

        /**
         * Sets whether cache is enabled
         * @param cache boolean
         * @return OptionBuilder with options initialised
         */
        public OptionsBuilder setCacheEnabled(boolean cache){
            cacheEnabled = cache;
            return this;
        }

        /**
         * Disable Retry
         * @return OptionBuilder with options initialised
         */

        public OptionsBuilder disableRetry(){
           retryEnabled = false;
           return this;
        }

        /**
         * Disable Logging
         * @return OptionBuilder with options initialised
         */
        public OptionsBuilder disableLogging(){
           logging = false;
           return this;
        }

        public Options build(){
            return new Options(this);
        }

        public static boolean isCacheEnabled(OptionsBuilder builder) {
            return builder.cacheEnabled;
        }

        public static boolean isRetryEnabled(OptionsBuilder builder) {
            return builder.retryEnabled;
        }

        public static boolean isAnalyticsEnabled(OptionsBuilder builder) {
            return builder.analyticsEnabled;
        }

        public static boolean isCrashReporting(OptionsBuilder builder) {
            return builder.crashReporting;
        }

        public static boolean isLogging(OptionsBuilder builder) {
            return builder.logging;
        }

        public static boolean isSslPinning(OptionsBuilder builder) {
            return builder.sslPinning;
        }
    }
}
