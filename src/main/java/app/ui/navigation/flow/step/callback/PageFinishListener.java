/*
 * Declares no methods, yet PageNavigator.attachListener accepts it as its listener type.
 */
package app.ui.navigation.flow.step.callback;

public interface PageFinishListener {
}
