package sdk.core.account.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.yh.gdahc.mi.R;

/**
 * Base of the account screens: the main-thread handler, the progress dialog, the toast, the checks that
 * re-run once typing pauses, and the listener that receives a registered account.
 */
public class BaseActivity extends Activity {

    public interface RegisterListener {
        void onRegistered(String account);
    }

    public static RegisterListener registerListener;

    public Handler handler;
    public ProgressDialog progressDialog;
    // result of the last ID number validation
    public String lastText = "";

    public final Runnable accountCheckRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.reg_account_check));
        }
    };

    public final Runnable passwordCheckRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.reg_password_check));
        }
    };

    public final Runnable idNumberCheckRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(lastText);
        }
    };

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
