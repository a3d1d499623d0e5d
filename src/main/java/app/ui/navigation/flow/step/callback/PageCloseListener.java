/*
 * Single-callback contract whose one method takes no arguments and returns nothing.
 */
package app.ui.navigation.flow.step.callback;

public interface PageCloseListener {
    void onFinish();
}
