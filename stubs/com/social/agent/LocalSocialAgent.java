/*
 * Stand-in for a social sign-in and sharing service's agent (the service's SDK is not in this repository):
 * signs in locally with a fresh user id, keeps the user info it is given, and answers every call with
 * what it was asked, so the answer reaches the game.
 */
package com.social.agent;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import app.config.loader.UiHandler;
import sdk.core.callback.AdManager;
import sdk.core.callback.SocialResult;

public class LocalSocialAgent extends SocialAgent {
    private boolean inited;
    private String uid;
    private int loginType;
    private final HashMap<String, String> userInfo = new HashMap<String, String>();

    @Override
    public void start(Context context, Runnable onStarted) {
        inited = true;
        onStarted.run();
    }

    @Override
    public int getId() {
        return 1;
    }

    @Override
    public void login(AdManager listener) {
        loginWithType(0, listener);
    }

    @Override
    public void loginWithType(int loginType, AdManager listener) {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        this.loginType = loginType;
        listener.onResult(fetchLoginResult());
    }

    @Override
    public void logout() {
        uid = null;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return uid != null;
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        userInfo.clear();
        userInfo.putAll(info);
    }

    @Override
    public void updateUserInfo(AdManager listener) {
        listener.onResult(fetchUserInfo());
    }

    @Override
    public void updateUserInfoDelayed(final AdManager listener, int delay) {
        UiHandler.postDelayed(new Runnable() {
            public void run() {
                updateUserInfo(listener);
            }
        }, delay);
    }

    @Override
    public SocialResult fetchUserInfo() {
        SocialResult result = new SocialResult();
        for (String key : userInfo.keySet()) {
            result.put(key, userInfo.get(key));
        }
        return result;
    }

    @Override
    public SocialResult fetchLoginResult() {
        if (uid == null) {
            return null;
        }
        return new SocialResult().put("uid", uid).put("type", String.valueOf(loginType));
    }

    @Override
    public void shareWith(HashMap<String, String> params, AdManager listener) {
        listener.onResult(echo(params));
    }

    @Override
    public void inviteWith(HashMap<String, String> params, AdManager listener) {
        listener.onResult(echo(params));
    }

    private SocialResult echo(HashMap<String, String> params) {
        SocialResult result = new SocialResult();
        for (String key : params.keySet()) {
            result.put(key, params.get(key));
        }
        return result;
    }

    @Override
    public Boolean isInviteEnabled() {
        return Boolean.TRUE;
    }

    @Override
    public void openCustomer(String appid, String path, AdManager listener) {
        listener.onResult(new SocialResult().put("appid", appid).put("path", path));
    }

    @Override
    public boolean isSupportSocialAgent() {
        return true;
    }

    @Override
    public void launchMiniProgram(String miniId, String path) {
    }

    @Override
    public void openApplication() {
    }

    @Override
    public void request(int requestCode, String[] ids, String description, String title, AdManager listener) {
        listener.onResult(new SocialResult().put("requestCode", String.valueOf(requestCode))
                .put("ids", TextUtils.join(",", ids)));
    }
}
