/*
 * Registry of container frames keyed by container id and of placed ad views keyed by request id.
 * findLayout reuses a frame while it is still attached and otherwise adds a new wrap-content frame
 * to the top activity; removeAd detaches the entry's view.
 */
package ads.mediation.core.base;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import ads.core.AppConfig;
import ads.mediation.common.util.view.ViewUtil;

/** The containers ad views are placed in (one frame per container id over the current activity) and the views in them. */
public class AdContainerManager {
    private static final AdContainerManager instance = new AdContainerManager();
    public final HashMap<String, FrameLayout> layouts = new HashMap<>();
    public final SparseArray<AdEntry> ads = new SparseArray<>();

    public static AdContainerManager getInstance() {
        return instance;
    }

    public FrameLayout findLayout(String containerId) {
        FrameLayout layout = layouts.get(containerId);
        Activity activity = AppConfig.getInstance().getTopActivity();
        // A frame that has been detached from its parent is replaced; with no top activity, the
        // detached frame or null is returned as is.
        if ((layout == null || layout.getParent() == null) && activity != null) {
            layout = new FrameLayout(activity);
            activity.addContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layouts.put(containerId, layout);
        }
        return layout;
    }

    public void addAd(AdEntry entry) {
        ads.put(entry.id, entry);
    }

    public void removeAd(int id) {
        // An unknown id does nothing.
        AdEntry entry = ads.get(id);
        ads.remove(id);
        if (entry != null) ViewUtil.removeFromParent(entry.view);
    }
}
