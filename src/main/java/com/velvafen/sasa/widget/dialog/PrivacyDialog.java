/*
 * Shows a centered, screen-wide privacy dialog that loads the given URL in a WebView and lets the
 * user continue only after ticking a checkbox. The checkbox listener keeps the agreed flag and the
 * agree button's background in step. A tap on that button calls the caller's onAgree, or shows a
 * long toast while the box is unticked. Back presses and outside touches can't close it, so it
 * stays up until dismissDialog is called. build() must run before showDialog, dismissDialog or
 * isDialogShowing, which all use the Dialog it creates.
 */
package com.velvafen.sasa.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvafen.sasa.R;
import com.velvafen.sasa.utils.DrawableUtils;

public class PrivacyDialog {
    private Activity activity;
    private Dialog dialog;
    private Display display;

    private WebView webView;

    private RelativeLayout policyLayout;
    private TextView titleView;
    private CheckBox checkBox;
    private TextView agreeView;

    /**
     * Starts false, matching an unticked box, so the agree button only warns until the user ticks
     * it.
     */
    private boolean agreed = false;
    private String url;
    /**
     * May be null; then a tap while agreed does nothing.
     */
    private OnClickListener agreeListener;

    public PrivacyDialog(Activity activity, String url, OnClickListener agreeListener) {
        this.activity = activity;
        this.url = url;
        this.agreeListener = agreeListener;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PrivacyDialog build() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_privacy, null);
        view.setMinimumWidth(display.getWidth());
        // Can run before the Dialog exists because it touches only the inflated views.
        initViews(view);
        dialog = new Dialog(activity, R.style.ActionSheetDialogSweetStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return this;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    private void initViews(View view) {
        policyLayout = view.findViewById(R.id.rl_privacy_policy);
        titleView = view.findViewById(R.id.tv_title_privacy_policy);
        checkBox = view.findViewById(R.id.privacy_checkbox);
        agreeView = view.findViewById(R.id.first_agree);

        policyLayout.setBackground(DrawableUtils.createPrimaryDrawable(activity));

        webView = view.findViewById(R.id.webview_privacy);
        webView.loadUrl(url);
        // Gray first to match agreed being false; the checkbox listener swaps it to the primary
        // drawable when the box is ticked.
        agreeView.setBackground(DrawableUtils.createGrayRoundDrawable(activity));
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(agreed) {
                    if (agreeListener != null) {
                        agreeListener.onAgree();
                    }
                } else {
                    Toast.makeText(activity, "Mohon baca dan setuju Kebijakan Privasi untuk lanjut", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Unticking sets agreed back to false and restores gray, so consent can be withdrawn
        // before pressing agree.
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            agreed = isChecked;
            agreeView.setBackground(isChecked ?
                    DrawableUtils.createPrimaryRoundDrawable(activity) :
                    DrawableUtils.createGrayRoundDrawable(activity));
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        // 先判断是否已经显示
        if (activity != null && !activity.isFinishing()) {
            if (!isDialogShowing()) {
                dialog.show();
            }
        }
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public interface OnClickListener {
        void onAgree();
    }


}
