package app.ui.LogHandler;

import app.ui.navigation.flow.step.page.StatTracker;

/**
 * The StatTracker that com.welnofen.ServiceRegistry registers at index 0.
 */
public class StringDecoder2 implements StatTracker {
}
