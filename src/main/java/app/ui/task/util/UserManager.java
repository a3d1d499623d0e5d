package app.ui.task.util;

import app.pay.order.SdkCore;

/**
 * Keeps the signed-in account and tells the game who signed in.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private UserInfo userInfo;

    public static UserManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        SdkCore.getInstance().tellGame("login", 0, userInfo.toString());
    }
}
