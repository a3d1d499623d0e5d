/*
 * Empty interface; a same-named type also exists in the callback.listener package.
 */
package app.ui.navigation.flow.step.callback;

public interface StringDecoder2 {
}
