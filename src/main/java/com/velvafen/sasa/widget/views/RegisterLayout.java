/*
 * Runs a two-step sign-up form: child 0 asks for a phone number, and child 1 asks for an SMS code
 * and a password. Text watchers on the three inputs call onInputChanged, which stores the text,
 * toggles the clear and show buttons, and sets the phoneValid and passwordValid flags with
 * matching button backgrounds. onClick checks those flags, and smsEnabled, before handing values
 * to the optional callbacks. startSmsCountdown keeps the SMS button disabled and counting down for
 * 120 seconds. The host switches steps with showPhoneStep and showSmsStep.
 */
package com.velvafen.sasa.widget.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.sasa.R;

public class RegisterLayout extends FrameLayout implements View.OnClickListener {
    private int phoneLayoutId;
    private int passwordLayoutId;

    private View phoneView;
    private View passwordView;

    /**
     * Recomputed on each text change; the next buttons fire their callbacks only while the
     * matching flag is true.
     */
    private boolean phoneValid = false;
    private boolean passwordValid = false;
    /**
     * False while the SMS countdown runs, so taps on the SMS button are ignored until onFinish.
     */
    private boolean smsEnabled = true;
    private boolean passwordVisible = false;

    private EditText smsEdit;
    private EditText phoneEdit;
    private ImageButton phoneClearButton;
    private TextView nextPhoneButton;
    private LinearLayout privacyLayout;
    private TextView smsButton;
    private ImageButton passwordClearButton;
    private ImageButton passwordToggleButton;
    private EditText passwordEdit;
    private TextView nextPasswordButton;
    private TextView phonePasswordHint;
    private LinearLayout smsLayout;

    /**
     * Latest values from onInputChanged; smsCode and password are trimmed, phoneNumber is not.
     */
    private String phoneNumber;
    private String password;
    private String smsCode;

    private CountDownTimer countDownTimer;
    public OnPhoneCallback phoneCallback;
    public OnPasswordCallback passwordCallback;
    public OnSmsCallback smsCallback;
    private OnSmsReceivedCallback smsReceivedCallback;
    public OnPrivacyCallback privacyCallback;

    public void setPasswordCallback(OnPasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

    public void setPhoneCallback(OnPhoneCallback phoneCallback) {
        this.phoneCallback = phoneCallback;
    }

    public void setSmsCallback(OnSmsCallback smsCallback) {
        this.smsCallback = smsCallback;
    }

    public void setSmsReceivedCallback(OnSmsReceivedCallback smsReceivedCallback) {
        this.smsReceivedCallback = smsReceivedCallback;
    }

    public void setPrivacyCallback(OnPrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
    }

    public RegisterLayout(Context context) {
        this(context, null);
    }

    public RegisterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RegisterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RegisterLayout, 0, 0);
        try {
            phoneLayoutId = a.getResourceId(R.styleable.RegisterLayout_phoneLayout, R.layout.layout_phone);
            passwordLayoutId = a.getResourceId(R.styleable.RegisterLayout_passwordLayout, R.layout.layout_password);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With attachToRoot true these calls return this layout, so both fields hold the root.
            // The inflated content is added as children 0 and 1 when each layout has one root
            // view.
            phoneView = inflater.inflate(phoneLayoutId, this, true);
            passwordView = inflater.inflate(passwordLayoutId, this, true);

        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Hides all children but the last, so the step shown first is the last child added.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                child.setVisibility(GONE);
            }
        }

        bindViews();
        bindClickListeners();
    }

    /**
     * Views for both steps are looked up across the whole tree. An id missing from a custom layout
     * leaves a null that bindClickListeners or later handlers dereference.
     */
    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone_phone);
        phoneClearButton = (ImageButton) findViewById(R.id.iv_clear_phone_phone);
        nextPhoneButton = (TextView) findViewById(R.id.tv_next_phone);
        privacyLayout = (LinearLayout) findViewById(R.id.layout_privacy);

        smsEdit = (EditText) findViewById(R.id.et_sms_password);
        smsButton = (TextView) findViewById(R.id.tv_sms_password);
        smsLayout = (LinearLayout) findViewById(R.id.ll_sms);
        passwordEdit = (EditText) findViewById(R.id.et_password_password);
        passwordClearButton = (ImageButton) findViewById(R.id.iv_clear_password_password);
        passwordToggleButton = (ImageButton) findViewById(R.id.iv_show_password_password);
        nextPasswordButton = (TextView) findViewById(R.id.tv_next_password);
        phonePasswordHint = (TextView) findViewById(R.id.tv_phone_passwrd);
    }

    private void bindClickListeners() {
        nextPhoneButton.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        // The index tells onInputChanged which field changed: 1 is the phone, 2 the SMS code, 3
        // the password.
        phoneEdit.addTextChangedListener(new TextChangeWatcherImp(1));
        smsEdit.addTextChangedListener(new TextChangeWatcherImp(2));
        passwordEdit.addTextChangedListener(new TextChangeWatcherImp(3));
        smsButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        passwordToggleButton.setOnClickListener(this);
        nextPasswordButton.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
    }

    /**
     * Null or empty codes are skipped; setting the text fires watcher 2, which revalidates the SMS
     * step.
     */
    public void setReceivedCode(String smsCode) {
        if (smsCode != null && smsCode.length() > 0) {
            smsEdit.setText(smsCode);
            smsEdit.setSelection(smsCode.length());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_clear_phone_phone) {
            // Setting empty text goes through the watcher, which hides the clear button and clears
            // the valid flag.
            clearInput(1);
        } else if (id == R.id.iv_clear_password_password) {
            clearInput(2);
        } else if (id == R.id.tv_next_phone) {
            if (phoneValid) {
                if (phoneCallback != null) {
                    phoneCallback.onPhoneSubmitted(phoneNumber);
                }
            }
        } else if (id == R.id.tv_next_password) {
            if (passwordValid) {
                if (passwordCallback != null) {
                    // Passes the trimmed code even when the SMS row is invisible and the code was
                    // not required.
                    passwordCallback.onPasswordSubmitted(smsCode, password);
                }
            }
        } else if (id == R.id.iv_show_password_password) {
            // Flips the flag; updatePasswordVisibility then applies it to the field and the eye
            // icon.
            if (passwordVisible) {
                passwordVisible = false;
            } else {
                passwordVisible = true;
            }
            updatePasswordVisibility();
        } else if (id == R.id.tv_sms_password) {
            if (smsEnabled) {
                if (smsCallback != null) {
                    smsCallback.onSmsClicked();
                }
            }
        } else if (id == R.id.layout_privacy) {
            if (privacyCallback != null) {
                privacyCallback.onPrivacyClicked();
            }
        }
    }

    /**
     * After the transformation swap, the caret is put back after the stored password's length;
     * that trimmed length is never longer than the field's text.
     */
    private void updatePasswordVisibility() {
        if (passwordVisible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
        }

        if (password != null && password.length() > 0)
            passwordEdit.setSelection(password.length());
    }

    /**
     * 1 clears the phone and 2 the password; other values do nothing, and the SMS field has no
     * clear path here.
     */
    private void clearInput(int inputIndex) {
        switch (inputIndex) {
            case 1:
                phoneEdit.setText("");
                break;
            case 2:
                passwordEdit.setText("");
        }
    }

    /**
     * Called on every keystroke with the changed field's whole text.
     */
    private void onInputChanged(int inputIndex, String text) {
        switch (inputIndex) {
            case 1:
                phoneNumber = text;

                if (phoneNumber != null && phoneNumber.length() > 0) {
                    phoneClearButton.setVisibility(VISIBLE);
                } else {
                    phoneClearButton.setVisibility(GONE);
                }

                // Phone numbers of 6 to 19 characters count as valid: length 5 keeps the gray
                // button, and length 6 switches it to the main style.
                if (phoneNumber != null && phoneNumber.length() > 5 && phoneNumber.length() < 20) {
                    phoneValid = true;
                    nextPhoneButton.setBackgroundResource(R.drawable.shape_btn_main_radius50);
                } else {
                    phoneValid = false;
                    nextPhoneButton.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
                }
                break;
            case 2:
            case 3:
                // Both fields are reread whichever one changed, so editing either re-checks the
                // pair.
                smsCode = smsEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();

                if (password != null && password.length() > 0) {
                    passwordClearButton.setVisibility(VISIBLE);
                    passwordToggleButton.setVisibility(VISIBLE);
                } else {
                    passwordClearButton.setVisibility(GONE);
                    passwordToggleButton.setVisibility(GONE);
                }

                // When the SMS row is visible, the code must be exactly 6 characters and the
                // password 8 to 16. With code 12345 and password abcdefgh the result is invalid;
                // with code 123456 it is valid. When showSmsStep made the row INVISIBLE, only the
                // password is checked. The flag is recomputed only here, so a visibility change
                // alone does not update it until the next edit.
                if (smsLayout.getVisibility() == VISIBLE) {
                    if (smsCode != null && smsCode.length() == 6 && password != null && password.length() >= 8 && password.length() <= 16) {
                        passwordValid = true;
                        nextPasswordButton.setBackgroundResource(R.drawable.shape_btn_main_radius50);
                    } else {
                        passwordValid = false;
                        nextPasswordButton.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
                    }
                } else {
                    if (password != null && password.length() >= 8 && password.length() <= 16) {
                        passwordValid = true;
                        nextPasswordButton.setBackgroundResource(R.drawable.shape_btn_main_radius50);
                    } else {
                        passwordValid = false;
                        nextPasswordButton.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
                    }
                }
                break;
        }
    }

    public void showPhoneStep() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows child 1 and hides the others, changing only children whose visibility differs.
     * INVISIBLE keeps the SMS row's space while taking the code out of the check in
     * onInputChanged.
     */
    public void showSmsStep(String text, boolean showSmsButton) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 1) {
                if (child.getVisibility() == GONE) {
                    child.setVisibility(VISIBLE);
                }
            } else {
                if (child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                }
            }
        }

        smsLayout.setVisibility(showSmsButton ? VISIBLE : INVISIBLE);
        this.phonePasswordHint.setText(text);
    }

    public void startSmsCountdown() {
        startCountdown(120);
    }

    /**
     * phone must be non-null. setText fires watcher 1, so validity and the clear button follow the
     * new text.
     */
    public void setPhoneText(String phone) {
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());
    }

    /**
     * Any running timer is cancelled first, so only one updates the button. Ticks come every 1000
     * ms and show whole seconds rounded down: 119600 ms left displays 119s. onFinish restores the
     * label, colors and smsEnabled.
     */
    private void startCountdown(long second) {
        smsEnabled = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                smsEnabled = false;
                long seconds = millisUntilFinished / 1000;
                smsButton.setText(seconds + "s");
                smsButton.setTextColor(Color.parseColor("#2CB45C"));
                smsButton.setBackgroundResource(R.color.b_transparent);
            }

            @Override
            public void onFinish() {
                smsEnabled = true;
                smsButton.setText(R.string.texy_verification_code);
                smsButton.setTextColor(Color.parseColor("#FFFFFF"));
                smsButton.setBackgroundResource(R.drawable.shape_sms_yellow_radius50);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public interface OnSmsReceivedCallback {

    }

    public interface OnPrivacyCallback {
        void onPrivacyClicked();
    }

    public interface OnSmsCallback {
        void onSmsClicked();
    }

    public interface OnPhoneCallback {
        void onPhoneSubmitted(String phone);
    }

    public interface OnPasswordCallback {
        void onPasswordSubmitted(String smsCode, String password);
    }

    /**
     * Only onTextChanged is used; it forwards the full text together with the field index.
     */
    private class TextChangeWatcherImp implements TextWatcher {
        private int inputIndex;

        public TextChangeWatcherImp(int inputIndex) {
            this.inputIndex = inputIndex;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onInputChanged(inputIndex, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
