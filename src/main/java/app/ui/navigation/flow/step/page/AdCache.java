package app.ui.navigation.flow.step.page;

/**
 * A page-service type looked up through the module registry; declares no methods.
 */
public interface AdCache {
}
