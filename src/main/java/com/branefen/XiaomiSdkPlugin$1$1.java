package com.branefen;

import app.strings.StringDecoder;

public class XiaomiSdkPlugin$1$1 implements XiaomiSdkPlugin.LoginCallback {
    public final XiaomiSdkPlugin$1 listener;

    public XiaomiSdkPlugin$1$1(XiaomiSdkPlugin$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String token) {
        listener.plugin.startPayment(listener.activity, listener.trackInfo, listener.buyInfo, false);
    }
    
    @Override
    public void onFailure(int code, String message) {
        listener.trackInfo.setStatusMessage(StringDecoder.timer(new byte[]{}, 221));
        listener.trackInfo.setStatusCode(1);
        listener.plugin.exitTask(listener.trackInfo);
    }
}
