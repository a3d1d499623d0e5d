/*
 * Declares no methods, so implementing it imposes no obligations on a class.
 */
package app.ui.navigation.flow.step.callback;

public interface FullScreenAdManager {
}
