/*
 * Mutable holder for the signed-in account's uid, nickname and session id, filled through setters.
 */
package app.ui.task.util;

/**
 * The signed-in channel account.
 */
public class UserInfo {
    private String uid;
    private String nickname;
    private String sessionId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Leaves out the session id, and a null field prints as "null": for example, uid "42" with no
     * nickname gives "42 null".
     */
    @Override
    public String toString() {
        return uid + " " + nickname;
    }
}
