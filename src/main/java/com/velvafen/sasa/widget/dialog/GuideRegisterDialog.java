/*
 * Wraps a centered, screen-wide Dialog that, when constructed with type 1, shows a guide
 * background and turns a tap on its image or layout into a start of RegisterActivity. Callers
 * construct it, call build() once, then call showDialog(). build() must come first because
 * showing, dismissing and the showing check all use the Dialog it creates. A caller's
 * OnDismissListener hears of dismissal only for type 1, since only then is this object registered
 * on the Dialog.
 */
package com.velvafen.sasa.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.activity.RegisterActivity;

public class GuideRegisterDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private Display display;
    private FrameLayout guideBgLayout;
    private ImageView newRegisterImage;
    private LinearLayout newRegisterLayout;
    private OnDismissListener dismissListener;
    /**
     * Only 1 has an effect: it reveals the background and wires clicks and dismissal, while other
     * values skip that setup.
     */
    private int type = 0;

    public GuideRegisterDialog(Activity activity, int type) {
        this.activity = activity;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.type = type;
    }

    public GuideRegisterDialog build() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_guide_register_dialog, null);
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(activity, R.style.ActionDialogStyle);
        dialog.setContentView(view);
        // Must follow the Dialog's creation, because for type 1 initViews registers this object as
        // the Dialog's dismiss listener.
        initViews(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero offsets keep the window exactly where center gravity places it.
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return this;
    }

    private void initViews(View view) {
        guideBgLayout = view.findViewById(R.id.fl_guide_new_register_bg);
        if (type == 1) {
            guideBgLayout.setVisibility(View.VISIBLE);
            newRegisterImage = view.findViewById(R.id.iv_new_register);
            newRegisterImage.setOnClickListener(this);
            newRegisterLayout = view.findViewById(R.id.ll_new_regist);
            newRegisterLayout.setOnClickListener(this);
            dialog.setOnDismissListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The image and the layout share this handler: it opens RegisterActivity with fixed
        // extras, then dismisses, which for type 1 also reaches the caller's listener.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("from_type", "from_mobile");
        intent.putExtra("mobile", "");
        activity.startActivity(intent);
        dismissDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The listener is optional; without one, dismissal passes silently.
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed();
        }
    }

    public interface OnDismissListener {
        void onDismissed();
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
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

}
