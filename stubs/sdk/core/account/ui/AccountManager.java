/*
 * Stand-in for the sign-in service's account client (the account server is not part of this repository):
 * keeps the registered accounts and answers on the main thread, 0 for a new account, an error code for a
 * name already taken.
 */
package sdk.core.account.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {
    public static final int ACCOUNT_EXISTS = 1001;

    public interface RegisterCallback {
        void onResponse(int code, String message, int uid);
    }

    private static final AccountManager instance = new AccountManager();
    private final Map<String, String> passwords = new HashMap<>();

    public static AccountManager getInstance() {
        return instance;
    }

    public void register(String account, String password, String name, String idNumber, final RegisterCallback callback) {
        final int code;
        final String message;
        final int uid;
        synchronized (passwords) {
            if (passwords.containsKey(account)) {
                code = ACCOUNT_EXISTS;
                message = "account exists";
                uid = 0;
            } else {
                passwords.put(account, password);
                code = 0;
                message = "";
                uid = passwords.size();
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(code, message, uid);
            }
        });
    }
}
