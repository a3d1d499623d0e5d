/*
 * Declares no methods, yet PageNavigatorLite.attachListener accepts it as its listener type.
 */
package app.ui.navigation.flow.step.callback;

public interface PageLoadListener {
}
