package com.velvafen.sasa.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.velvafen.sasa.R;

public class ProgressDialogNew extends Dialog {

    private LayoutInflater inflater;
    private static ProgressDialogNew instance = null;
    private static View layoutView;

    public ProgressDialogNew(Context context, int theme) {
        super(context, theme);
        this.inflater = LayoutInflater.from(context);
        layoutView = inflater.inflate(R.layout.layout_progress, null, false);
    }

    /**
     * Each call replaces the static instance, and the constructor has just re-inflated layoutView,
     * so the view set here belongs to this new dialog.
     */
    public static ProgressDialogNew create(Activity activity) {
        instance = new ProgressDialogNew(activity, R.style.ProgressDialog);
        instance.setContentView(layoutView);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
        }
    }

}
