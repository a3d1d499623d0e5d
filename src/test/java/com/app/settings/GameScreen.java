/*
 * Helpers that start SettingsActivity through Robolectric and press a button by its label,
 * searching the whole view tree under the content view depth-first.
 */
package com.app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;

/** Starts the game stand-in the way the launcher does and clicks its buttons by label. */
public final class GameScreen {
    private GameScreen() {
    }

    public static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    public static boolean click(SettingsActivity game, String label) {
        return click((ViewGroup) game.findViewById(android.R.id.content), label);
    }

    /**
     * Returns the performClick result of the first matching Button. A nested group is searched in
     * full before its later siblings, and false means no Button in the tree has exactly that text.
     */
    private static boolean click(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && click((ViewGroup) child, label)) {
                return true;
            }
        }
        return false;
    }
}
