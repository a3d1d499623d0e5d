/*
 * Declares no methods, so any class may implement it without adding members.
 */
package app.ui.navigation.flow.step.callback.listener;

public interface StringDecoder {
}
