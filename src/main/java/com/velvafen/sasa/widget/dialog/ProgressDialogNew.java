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
    private View layoutView;

    public ProgressDialogNew(Context context, int theme) {
        super(context, theme);
        this.inflater = LayoutInflater.from(context);
        layoutView = inflater.inflate(R.layout.layout_progress, null, false);
    }

    /**
     * Each call makes a new dialog with the view its constructor inflated; nothing static keeps
     * it, or its activity, once the caller lets it go.
     */
    public static ProgressDialogNew create(Activity activity) {
        ProgressDialogNew instance = new ProgressDialogNew(activity, R.style.ProgressDialog);
        instance.setContentView(instance.layoutView);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

}
