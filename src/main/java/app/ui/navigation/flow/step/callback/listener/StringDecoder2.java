/*
 * Empty interface distinct from the callback package's StringDecoder2, so imports must pick one.
 */
package app.ui.navigation.flow.step.callback.listener;

public interface StringDecoder2 {
}
