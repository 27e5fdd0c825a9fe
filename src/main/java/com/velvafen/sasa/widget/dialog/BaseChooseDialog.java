/*
 * Subclasses only supply formatRow. Callers construct it with an activity and a listener, then
 * call build, setData and show in that order. build inflates the picker layout into a bottom,
 * full-width Dialog, setData fills the wheel, and show displays it. One click handler serves both
 * buttons and dismisses on either.
 */
package com.velvafen.sasa.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvafen.sasa.R;
import com.velvafen.sasa.widget.views.CharacterPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with one wheel of options. Each row shows the option through formatRow, and the
 * confirm button hands the chosen row's text to the listener.
 */
public abstract class BaseChooseDialog implements View.OnClickListener {
    protected Activity activity;
    private Dialog dialog;
    private Display display;
    private CharacterPickerView pickerView;
    private OnChooseListener listener;
    /**
     * Holds the formatted rows so that onClick can turn the wheel index back into text; it stays
     * empty until setData runs.
     */
    private List<String> rows = new ArrayList<>();

    public BaseChooseDialog(Activity activity, OnChooseListener listener) {
        this.activity = activity;
        this.listener = listener;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        // Read once here so that build can size both the view and the window to the screen width.
        display = windowManager.getDefaultDisplay();
    }

    protected abstract String formatRow(String option);

    /**
     * Must be called before setData and show.
     */
    public BaseChooseDialog build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_option, null);
        // This minimum width, together with the window width set below, makes the sheet span the
        // whole screen.
        view.setMinimumWidth(display.getWidth());
        pickerView = view.findViewById(R.id.picker_choose);
        view.findViewById(R.id.tv_cancel_choose).setOnClickListener(this);
        view.findViewById(R.id.tv_sure_choose).setOnClickListener(this);
        dialog = new Dialog(activity, R.style.ActionSheetDialogSweetStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        window.setAttributes(lp);
        return this;
    }

    /**
     * The selected option's row is shown first; one not among the options gives the first row.
     */
    public void setData(List<String> options, String selected) {
        // A new list on each call, so the listener never sees rows left from earlier data.
        rows = new ArrayList<>();
        if (options != null) {
            for (String option : options) {
                rows.add(formatRow(option));
            }
        }
        pickerView.setPicker(rows);
        // Example: options ["3","6","12"] with selected "6" selects index 1, while "9" or null
        // leaves setSelectOptions uncalled.
        if (options != null && options.contains(selected)) {
            // Option and row indexes match because each option adds exactly one row, in order.
            pickerView.setSelectOptions(options.indexOf(selected));
        }
    }

    public void show() {
        // Skips a finishing activity, where showing a dialog can throw because its window is going
        // away, and never shows the same dialog twice.
        if (activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // With no rows nothing is chosen.
        if (view.getId() == R.id.tv_sure_choose && listener != null) {
            int index = pickerView.getSelectedOption();
            if (index >= 0 && index < rows.size()) {
                // The listener receives the row text exactly as formatRow produced it, not the raw
                // option.
                listener.onChoose(rows.get(index));
            }
        }
        // Runs for cancel and confirm alike, so either button closes the sheet.
        dialog.dismiss();
    }

    public interface OnChooseListener {
        void onChoose(String result);
    }
}
