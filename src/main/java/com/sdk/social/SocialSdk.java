/*
 * Static facade that forwards social calls, such as login, sharing, invites, user info and
 * mini-program or page launches, to the SocialAgentManager singleton, mostly keyed by an integer
 * agent id. The class keeps no state of its own, so any required call order is enforced, if at
 * all, by the manager. It also declares native methods whose behavior is defined outside Java.
 */
package com.sdk.social;

import com.jaltetor.wmg.SocialAgentManager;

import java.util.HashMap;

public final class SocialSdk {
    public static void openApplication2(final int agentId) {
        SocialAgentManager.getInstance().openApplication(agentId);
    }

    /**
     * None of the Java methods in this class call these native declarations.
     */
    public static native void GQUEKxzstkfecuw(int agentId, HashMap<String, String> data);

    public static native void GjHlkJjsxOxXHYFL(HashMap<String, String> data);

    public static native void NDTLLEBNFGxZ(int agentId, int value);

    public static native void cRJKIeAHplurH(HashMap<String, String> data);

    public static native void sFEpxB(HashMap<String, String> data);

    public static native void sZLVusjSQpzUnKCi(int agentId, HashMap<String, String> data);

    public static native void tYqwDfkiRinD(int agentId, HashMap<String, String> data);

    public static native void ykGqxBJDmq(int agentId, HashMap<String, String> data);


    public static void share3(final HashMap<String, String> map) {
        SocialAgentManager.getInstance().share(map);
    }


    public static void inviteFriends(final HashMap<String, String> map) {
        SocialAgentManager.getInstance().invite(map);
    }

    /**
     * Returns the manager's answer directly and adds no fallback for an unknown agent id.
     */
    public static boolean isSocialAgentSupported(int agentId) {
        return SocialAgentManager.getInstance().isSupportSocialAgent(agentId);
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void doNothing() {
    }

    /**
     * This wrapper adds no copy or null check, so whatever map the manager returns reaches the
     * caller as it is.
     */
    public static HashMap<String, String> getLoginResult2(int agentId) {
        return SocialAgentManager.getInstance().getLoginResult(agentId);
    }

    public static HashMap<String, String> getUserInfo2(int agentId) {
        return SocialAgentManager.getInstance().getUserInfo(agentId);
    }

    public static boolean isInited2(int agentId) {
        return SocialAgentManager.getInstance().isInited(agentId);
    }

    public static boolean isLogined2(int agentId) {
        return SocialAgentManager.getInstance().isLogined(agentId);
    }


    public static boolean canInvite(HashMap<String, String>map) {
        return SocialAgentManager.getInstance().inviteEnable(map);
    }

    /**
     * The caller's map is passed on without a copy, so later changes the caller makes to it are
     * not isolated from the manager.
     */
    public static void setUserInfo2(int agentId, HashMap<String, String> userInfo) {
        SocialAgentManager.getInstance().setUserInfo(agentId, userInfo);
    }

    public static void updateUserInfo2(int agentId, int value) {
        SocialAgentManager.getInstance().updateUserInfo(agentId, value);
    }

    public static void login(int agentId) {
        SocialAgentManager.getInstance().login(agentId);
    }


    /**
     * Uses the same manager method name as login, but the extra mode argument selects the
     * two-argument overload.
     */
    public static void loginWithMode(int agentId, int mode) {
        SocialAgentManager.getInstance().login(agentId, mode);
    }


    public static void launchMiniProgram2(final int agentId, final String miniProgramId, final String miniProgramExtraData) {
        SocialAgentManager.getInstance().launchMiniProgram(agentId, miniProgramId, miniProgramExtraData);
    }


    public static void launchPage(final int agentId, final String pageId, final String pageExtraData) {
        SocialAgentManager.getInstance().launchPage(agentId, pageId, pageExtraData);
    }


    public static void logout2(final int agentId) {
        SocialAgentManager.getInstance().logout(agentId);
    }

    /**
     * The argument order differs from the manager's: price moves to the front and agentId to the
     * end. Any change to either signature must keep this mapping, or price and agent id get
     * swapped silently because both are ints.
     */
    public static void askForHelp(final int agentId, final String[] ids, final String content, final String title, final int price) {
        SocialAgentManager.getInstance().askPeopleForSomething(price, ids, content, title, agentId);
    }
}
