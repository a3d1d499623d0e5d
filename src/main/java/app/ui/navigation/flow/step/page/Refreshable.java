/*
 * Single-method contract whose refresh takes no arguments and returns nothing.
 */
package app.ui.navigation.flow.step.page;

public interface Refreshable {
    void refresh();
}
