package com.branefen;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import com.xiaomi.onetrack.util.Logger2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.pay.order.TrackInfo;

/**
 * Internal callback to handle payment results.
 */
public class XiaomiSdkPlugin$1 implements OnPayProcessListener {

    @Override
    public void finishPayProcess(int returnCode) {
        Logger2.log(StringDecoder.timer(new byte[]{}, 141), StringDecoder2.firstClassRef(new byte[]{}, 86) + returnCode);
        
        switch (returnCode) {
            case -102:
                // Log in again, then retry the payment.
                if (loginOnCancel) {
                    plugin.login(activity, new XiaomiSdkPlugin$1$1(this));
                }
                break;
                
            case 0:
                trackInfo.setStatusMessage(StringDecoder2.firstClassRef(new byte[]{}, 52));
                trackInfo.setStatusCode(0);
                plugin.exitTask(trackInfo);
                
                plugin.reportOrder(trackInfo.getCpOrderId(), StringDecoder.timer(new byte[]{}, 1), true);
                break;
                
            case -18004:
            case -12:
                trackInfo.setStatusMessage(StringDecoder2.firstClassRef(new byte[]{}, 179));
                trackInfo.setStatusCode(2);
                plugin.exitTask(trackInfo);
                break;
                
            default:
                trackInfo.setStatusMessage(StringDecoder.timer(new byte[]{}, 187));
                trackInfo.setStatusCode(1);
                plugin.exitTask(trackInfo);
                break;
        }
    }
    public final TrackInfo trackInfo;
    public final boolean loginOnCancel;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final XiaomiSdkPlugin plugin;

    public XiaomiSdkPlugin$1(XiaomiSdkPlugin plugin, TrackInfo trackInfo, boolean loginOnCancel, Activity activity,
            MiBuyInfo buyInfo) {
        this.plugin = plugin;
        this.trackInfo = trackInfo;
        this.loginOnCancel = loginOnCancel;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }
}
