package app.config;

/**
 * Callbacks of the HTTP client.
 */
public final class Callbacks {
    private Callbacks() {
    }

    public interface ResponseCallback {
        void onResponse(ApiResponse response);
    }
}
