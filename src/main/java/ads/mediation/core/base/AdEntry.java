package ads.mediation.core.base;

import android.view.View;

/** An ad view placed in a container, under the id of its request. */
public class AdEntry {
    public final int id;
    public final View view;

    public AdEntry(int id, View view) {
        this.id = id;
        this.view = view;
    }
}
