/*
 * Collects an account, password, password confirmation, name and code on a registration screen,
 * checks them locally, and sends them to AccountManager.register. onCreate binds the views and a
 * main-thread Handler, then setupListeners attaches debounced text watchers, the two button
 * handlers and, last, the clickable agreement links. The code field's watcher keeps lastText up to
 * date, and submitRegistration refuses to send until lastText matches one expected value. On a
 * zero result code the activity passes the account to BaseActivity.registerListener and finishes,
 * with one-second pauses between the steps.
 */
package com.fenlenex;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yh.gdahc.mi.R;

import sdk.core.account.ui.BaseActivity;
import sdk.core.account.ui.AccountManager;
import app.core.base.view.IdNumberValidator;
import ads.core.AppConfig;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class RegisterActivity extends BaseActivity {
    /**
     * Tag for the account watcher's log line; set once in the constructor.
     */
    public String logTag;
    public ImageView closeButton;
    /**
     * Read by submitRegistration and the text watchers; all are bound in onCreate, so they are
     * null before it runs.
     */
    public EditText accountInput, passwordInput, confirmPasswordInput, nameInput, codeInput;
    public ImageView realNameButton;
    public TextView agreementText;
    /**
     * Gates both buttons: when it is unchecked, a dialog asks for consent before closing or
     * submitting.
     */
    public CheckBox agreementCheckBox;

    public RegisterActivity() {
        this.logTag = TextDecoder.decode(new byte[]{}, 156);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up after the layout is set, and setupListeners must run after
        // all lookups, because its listeners dereference these fields.
        setContentView(R.layout.ewg);

        closeButton = (ImageView) findViewById(R.id.f3y);
        accountInput = (EditText) findViewById(R.id.jwq);
        passwordInput = (EditText) findViewById(R.id.irz);
        confirmPasswordInput = (EditText) findViewById(R.id.wec);
        nameInput = (EditText) findViewById(R.id.rxh);
        codeInput = (EditText) findViewById(R.id.li0);
        realNameButton = (ImageView) findViewById(R.id.tv_realname_register);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.n6b);
        // A Handler built with no Looper binds to the calling thread, here the main thread, so
        // every delayed check and callback below runs on the UI thread.
        handler = new Handler();

        setupListeners();
    }

    /**
     * Fields are checked in this order and the first failure shows its toast and returns without a
     * request. The order is account, password, confirmation, name and code for emptiness, then a
     * required substring in the account, then a trimmed password match, then the stored
     * code-validation result.
     */
    public final void submitRegistration() {
        String account = accountInput.getText().toString().trim();
        if (account.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 142));
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 143));
            return;
        }
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 3));
            return;
        }
        String name = nameInput.getText().toString().trim();
        if (name.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 174));
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            showToast(TextDecoder.decode(new byte[]{}, 48));
            return;
        }
        if (!account.contains(TextDecoder.decode(new byte[]{}, 109))) {
            showToast(StringDecoder.decode(new byte[]{}, 33));
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast(StringDecoder.decode(new byte[]{}, 231));
            return;
        }
        // lastText holds the result of the last ID number validation
        if (!this.lastText.equals(TextDecoder.decode(new byte[]{}, 214))) {
            showToast(this.lastText);
            return;
        }
        // The progress dialog stays up until the callback dismisses it, whatever the result code.
        progressDialog = ProgressDialog.show(this, "", StringDecoder.decode(new byte[]{}, 137));
        AccountManager.getInstance().register(account, password, name, code, new AccountManager.RegisterCallback() {
            @Override
            public void onResponse(int resultCode, final String responseMessage, int extra) {
                final int code = resultCode;
                progressDialog.dismiss();
                // The outcome is shown one second after the response. On success the listener call
                // and finish come a further second later, about two seconds after the response.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            showToast(StringDecoder.decode(new byte[]{}, 186));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Receives the trimmed account that was submitted, not the
                                    // field's current text.
                                    BaseActivity.registerListener.onRegistered(account);
                                    finish();
                                }
                            }, 1000L);
                        } else {
                            // Any nonzero result code is treated as failure and the server's
                            // message is appended to the prefix.
                            showToast(StringDecoder.decode(new byte[]{}, 98) + responseMessage);
                        }
                    }
                }, 1000L);
            }
        });
    }

    public final void setupListeners() {
        this.accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(logTag, StringDecoder.decode(new byte[]{}, 141) + editable.toString().trim());
                // re-run the account check once typing pauses
                handler.removeCallbacks(accountCheckRunnable);
                // No check is queued when the trimmed text contains the tested substring. Any
                // earlier pending check has already been cancelled by this point.
                if (!editable.toString().trim().contains(TextDecoder.decode(new byte[]{}, 92))) {
                    handler.postDelayed(accountCheckRunnable, 3000L);
                }
            }
        });

        this.confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(passwordCheckRunnable);
                // The comparison is untrimmed here, while submitRegistration compares trimmed
                // values, so trailing spaces can queue this check yet still pass at submit.
                if (!passwordInput.getText().toString().equals(editable.toString())) {
                    handler.postDelayed(passwordCheckRunnable, 3000L);
                }
            }
        });

        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(idNumberCheckRunnable);
                // The validation runs on every edit, so lastText always matches the latest text
                // even though the delayed check is debounced.
                lastText = IdNumberValidator.validateIdNumber(editable.toString().trim());
                if (!lastText.equals(StringDecoder.decode(new byte[]{}, 48))) {
                    handler.postDelayed(idNumberCheckRunnable, 3000L);
                }
            }
        });

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the tapped view from transparent to opaque over 300 ms as touch feedback.
                // It does not delay the action that follows.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0F, 1.0F).setDuration(300L).start();
                if (!agreementCheckBox.isChecked()) {
                    // The dialog is not cancelable, so the user must pick a button. The neutral
                    // button only dismisses, and the positive button checks the box and then
                    // finishes.
                    new AlertDialog.Builder(RegisterActivity.this).setTitle(TextDecoder.decode(new byte[]{}, 238))
                            .setMessage(StringDecoder.decode(new byte[]{}, 37))
                            .setCancelable(false)
                            .setNeutralButton(TextDecoder.decode(new byte[]{}, 86), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(TextDecoder.decode(new byte[]{}, 131), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    agreementCheckBox.setChecked(true);
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();
                } else {
                    finish();
                }
            }
        });

        this.realNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0F, 1.0F).setDuration(300L).start();
                if (!agreementCheckBox.isChecked()) {
                    // Same consent flow as the close button, but the positive button ends in
                    // submitRegistration instead of finish. Checking the box first means a later
                    // tap skips the dialog.
                    new AlertDialog.Builder(RegisterActivity.this).setTitle(TextDecoder.decode(new byte[]{}, 82))
                            .setMessage(TextDecoder.decode(new byte[]{}, 184))
                            .setCancelable(false)
                            .setNeutralButton(TextDecoder.decode(new byte[]{}, 65), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(TextDecoder.decode(new byte[]{}, 106), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    agreementCheckBox.setChecked(true);
                                    dialog.dismiss();
                                    submitRegistration();
                                }
                            }).create().show();
                } else {
                    submitRegistration();
                }
            }
        });
        // Runs after the layout's text is in place, since the spans are built from the TextView's
        // current text.
        setupAgreementLink();
    }

    public final void setupAgreementLink() {
        // The spans index into this copy of the layout text. If that text is shorter than 15
        // characters, setSpan throws.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(this.agreementText.getText().toString());
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppConfig.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips ClickableSpan's default link color and
                // underline, so the titles are drawn red and not underlined.
                ds.setColor(Color.RED);
            }
        };
        ClickableSpan privacyAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppConfig.getInstance().openPrivacyAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };
        // fixed character ranges of the two agreement titles in the layout text
        spannableString.setSpan(userAgreement, 6, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyAgreement, 11, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans and the
        // links would not respond.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementText.setText(spannableString);
    }
}
