package app.config;

/**
 * Timeouts of the HTTP client, in seconds.
 */
public class RequestConfig {
    public long connectTimeout = 15;
    public long readTimeout = 30;
    public long writeTimeout = 30;
}
