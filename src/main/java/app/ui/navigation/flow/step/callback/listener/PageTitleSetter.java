/*
 * Single-method contract that accepts a title string and returns nothing to the caller.
 */
package app.ui.navigation.flow.step.callback.listener;

public interface PageTitleSetter {
    void setPageTitle(String title);
}
