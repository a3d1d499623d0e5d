package sdk.core.callback;

/**
 * Receives the social app id once it is set (see SocialAgentManager.registerWxConfigCallback).
 */
public interface ApiResponse {
    void accept(String value);
}
