/*
 * Stand-in for the game-center SDK's entry point MiCommplatform (sign-in and billing service, not served):
 * login answers with an account of its own making, pay answers unpaid unless a test's own call sets the answer,
 * exit answers as the SDK's exit dialog does on confirm, reported orders are recorded.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_OK = 0;
    public static final int PAY_OK = 0;
    public static final int PAY_UNPAID = -1;
    public static final int EXIT_CONFIRMED = 10001;

    private static final MiCommplatform instance = new MiCommplatform();
    private boolean userAgreed;
    private int payAnswer = PAY_UNPAID;
    private final List<MiReportOrder> reportedOrders = new ArrayList<>();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String uid = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L));
        listener.finishLoginProcess(LOGIN_OK, new MiAccountInfo(uid, "player" + uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payAnswer);
    }

    /** What the next payments answer: a test's own call sets it (PAY_OK for paid). */
    public void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }

    public void miReportOrder(MiReportOrder order) {
        reportedOrders.add(order);
    }

    public List<MiReportOrder> getReportedOrders() {
        return reportedOrders;
    }
}
