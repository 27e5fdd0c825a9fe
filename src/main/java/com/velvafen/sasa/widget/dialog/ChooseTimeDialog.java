/*
 * Formats each term option for the base choose dialog by placing the option string, unchanged and
 * with no thousands formatting, into the b_text_format_days string resource.
 */
package com.velvafen.sasa.widget.dialog;

import android.app.Activity;

import com.velvafen.sasa.R;
import com.velvafen.sasa.utils.StringUtils;

/**
 * Term picker: rows read like "14 days".
 */
public class ChooseTimeDialog extends BaseChooseDialog {

    public ChooseTimeDialog(Activity activity, OnChooseListener listener) {
        super(activity, listener);
    }

    @Override
    protected String formatRow(String option) {
        return StringUtils.getFormattedStringWithArg(activity, R.string.b_text_format_days, option);
    }
}
