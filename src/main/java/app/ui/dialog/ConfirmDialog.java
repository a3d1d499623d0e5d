/*
 * Builds a dialog that cannot be cancelled, whose one button stores a boolean in preferences,
 * reports an event and then closes. The constructor runs initView, so the layout and listener
 * exist as soon as the dialog is created.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.talmetec.EventTracker;
import com.yh.gdahc.mi.R;

import app.config.loader.PrefsStore2;
import app.strings.StringDecoder;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.jrr, null);
        view.findViewById(R.id.yk7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved as true before the dialog is dismissed, so anything reading it
                // sees it set once the button is tapped.
                PrefsStore2.saveBoolean(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 93), true);
                EventTracker.track(StringDecoder.decode(new byte[]{}, 131));
                dismiss();
            }
        });
        // With back presses and outside taps both disabled, the button's listener is the dialog's
        // own way to close.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
