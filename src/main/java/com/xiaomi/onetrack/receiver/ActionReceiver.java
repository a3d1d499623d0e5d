/*
 * Broadcast receiver that only logs: when the incoming action equals either of two decoded
 * strings, it chooses one of two decoded messages and writes it to the debug log. Other actions
 * are ignored, and nothing is stored or forwarded.
 */
package com.xiaomi.onetrack.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String str = intent.getAction();
        if (str.equals(StringDecoder2.firstClassRef(new byte[]{}, 160)) || str.equals(StringDecoder2.firstClassRef(new byte[]{}, 53))) {
            if (str.equals(StringDecoder.timer(new byte[]{}, 29))) {
                // str is reused for the log message here, so after this branch it no longer holds
                // the action.
                str = StringDecoder2.firstClassRef(new byte[]{}, 89);
            } else {
                str = StringDecoder.timer(new byte[]{}, 184);
            }
            Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 145), str);
        }
    }
}
