/*
 * Defines what a sign-in and sharing plug-in provides: abstract calls for starting, login, user
 * info, sharing, invites, customer pages and mini-programs. Several of these report back through
 * an AdManager listener, while fetchUserInfo and fetchLoginResult answer directly. The activity
 * lifecycle hooks are empty here, so a subclass overrides only the ones it needs. Other calls are
 * meant to follow start, once its onStarted callback has run.
 */
package com.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.core.callback.AdManager;
import sdk.core.callback.SocialResult;

/**
 * A social agent (sign-in and sharing service) plug-in, loaded by class name by SocialAgentManager.
 * The activity hooks do nothing unless an agent needs them.
 */
public abstract class SocialAgent {

    /** Starts the agent; {@code onStarted} runs once it can take calls. */
    public abstract void start(Context context, Runnable onStarted);

    /**
     * Tells agents apart; the value is chosen by each subclass.
     */
    public abstract int getId();

    public abstract void login(AdManager listener);

    public abstract void loginWithType(int loginType, AdManager listener);

    public abstract void logout();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void updateUserInfo(AdManager listener);

    public abstract void updateUserInfoDelayed(AdManager listener, int delay);

    /**
     * Returns a result directly instead of through a listener; what it holds depends on the
     * subclass.
     */
    public abstract SocialResult fetchUserInfo();

    public abstract SocialResult fetchLoginResult();

    public abstract void shareWith(HashMap<String, String> params, AdManager listener);

    public abstract void inviteWith(HashMap<String, String> params, AdManager listener);

    /**
     * Boxed, so null is a possible answer as well as true or false.
     */
    public abstract Boolean isInviteEnabled();

    public abstract void openCustomer(String appid, String path, AdManager listener);

    public abstract boolean isSupportSocialAgent();

    public abstract void launchMiniProgram(String miniId, String path);

    public abstract void openApplication();

    public abstract void request(int requestCode, String[] ids, String description, String title, AdManager listener);

    /**
     * Each hook below is a no-op, so an agent that ignores the activity lifecycle overrides none
     * of them.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
