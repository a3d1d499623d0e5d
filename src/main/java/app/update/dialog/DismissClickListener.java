/*
 * Handles the dismiss button of the update dialog. It records a tracking event carrying the code,
 * with the event name and key chosen by whether the update info is silent. It then notifies the
 * helper's dispatcher with the update URL if one is set, and closes the dialog last.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.talmetec.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DismissClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable outer;

    public final int code;
    public final Dialog dialog;

    public DismissClickListener(UpdateDialogRunnable outer,
                                int code,
                                Dialog dialog) {
        this.outer  = outer;
        this.code   = code;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The silent and non-silent branches differ only in the event name and map key; both store
        // the same code.
        if (outer.updateInfo.isSilent()) {
            final Map<String, Object> trackMap = new HashMap<>();
            trackMap.put(StringDecoder.decode(new byte[]{}, 216), code);
            EventTracker.track(StringDecoder.decode(new byte[]{}, 29), trackMap);
        } else {
            final Map<String, Object> trackMap = new HashMap<>();
            trackMap.put(StringDecoder2.decode(new byte[]{}, 221), code);
            EventTracker.track(StringDecoder.decode(new byte[]{}, 156), trackMap);
        }
        // The dispatcher is optional; when it is null the callback is skipped but the dialog is
        // still dismissed.
        if (outer.helper.dispatcher != null) {
            outer.helper.dispatcher.onChoice(outer.updateInfo.getUrl());
        }
        dialog.dismiss();
    }
}
