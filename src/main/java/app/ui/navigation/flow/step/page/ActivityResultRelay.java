/*
 * Extends PageComponent and adds no methods of its own.
 */
package app.ui.navigation.flow.step.page;

public interface ActivityResultRelay extends PageComponent {
}
