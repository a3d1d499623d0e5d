package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.tracking.EventTracker;
import com.yh.gdahc.mi.R;

import sdk.config.core.common.loader.JsonUtil;
import sdk.navigation.flow.text.codec.StringDecoder;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.jrr, null);
        inflate.findViewById(R.id.yk7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonUtil.saveBoolean(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 93), true);
                EventTracker.track(StringDecoder.decode(new byte[]{}, 131));
                dismiss();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(inflate);
    }
}
