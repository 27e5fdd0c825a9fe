/*
 * Builds a reusable two-button dialog from layout_comm_dialog and routes taps on its left and
 * right texts to one OnClickCallback. Callers construct it with an activity, call build to inflate
 * and wire the views, then fill the texts, set the callback and call showDialog. Taps made before
 * a callback is set are ignored.
 */
package com.velvafen.sasa.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvafen.sasa.R;

/**
 * Two-button dialog: a title, a content text, and left/right buttons reported through
 * OnClickCallback. build() must run before the setters.
 */
public class CommDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for inflating the layout, reading the screen width and checking isFinishing before
     * show.
     */
    private Activity activity;

    private TextView titleView;
    private TextView contentView;
    private TextView leftView;
    private TextView rightView;

    private OnClickCallback clickCallback;

    public CommDialog(Activity activity) {
        super(activity, R.style.ActionDialogStyle);
        this.activity = activity;
    }

    public CommDialog build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_comm_dialog, null);
        // The multiplication happens before the integer division, so a 1080 px wide screen gives a
        // minimum width of 864 px.
        view.setMinimumWidth(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        titleView = view.findViewById(R.id.tv_title_comm_dialog);
        contentView = view.findViewById(R.id.tv_content_comm_dialog);
        leftView = view.findViewById(R.id.tv_left_comm_dialog);
        rightView = view.findViewById(R.id.tv_right_comm_dialog);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        setContentView(view);
        return this;
    }

    /**
     * The setters write straight into the views that build finds, so calling them before build
     * throws a NullPointerException.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setOnClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onClick(View view) {
        if (clickCallback == null) {
            return;
        }
        // Only the left and right texts get this listener, so any id other than the left one is
        // the right button.
        if (view.getId() == R.id.tv_left_comm_dialog) {
            clickCallback.onLeftClick();
        } else {
            clickCallback.onRightClick();
        }
    }

    /**
     * Does nothing when the activity is finishing or the dialog is already showing.
     */
    public void showDialog() {
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface OnClickCallback {
        void onLeftClick();

        void onRightClick();
    }
}
