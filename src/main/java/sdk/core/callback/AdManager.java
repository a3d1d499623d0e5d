package sdk.core.callback;

/**
 * Answer of a social agent to one call (login, share, user info, request...).
 */
public interface AdManager {
    void onResult(SocialResult data);
}
