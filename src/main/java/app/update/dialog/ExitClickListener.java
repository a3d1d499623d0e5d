/*
 * Handles the exit button. It tracks the code under a silent or non-silent event, reports the
 * choice to the dispatcher if one is set, and then finishes the activity and terminates the
 * process.
 */
package app.update.dialog;

import android.view.View;

import com.talmetec.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ExitClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable outer;

    public final int code;

    public ExitClickListener(UpdateDialogRunnable outer,
                             int code) {
        this.outer = outer;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (outer.updateInfo.isSilent()) {
            final Map<String, Object> trackMap = new HashMap<>();
            trackMap.put(StringDecoder.decode(new byte[]{}, 121), code);
            EventTracker.track(StringDecoder2.decode(new byte[]{}, 132), trackMap);
        } else {
            final Map<String, Object> trackMap = new HashMap<>();
            trackMap.put(StringDecoder.decode(new byte[]{}, 160), code);
            EventTracker.track(StringDecoder.decode(new byte[]{}, 67), trackMap);
        }

        // This is the same optional dispatcher callback as on dismiss, and it must run before the
        // process ends below.
        if (outer.helper.dispatcher != null) {
            outer.helper.dispatcher.onChoice(outer.updateInfo.getUrl());
        }

        // The activity is finished before System.exit(0), which ends the whole process, so nothing
        // after this point runs.
        outer.context.finish();
        System.exit(0);
    }
}
