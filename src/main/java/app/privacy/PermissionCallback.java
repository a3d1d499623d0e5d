/*
 * Result callback for the consent gate, one method per outcome.
 */
package app.privacy;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
