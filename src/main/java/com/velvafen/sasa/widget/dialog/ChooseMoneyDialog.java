/*
 * Formats each amount option for the base choose dialog: the option string goes through
 * StringUtils.formatThousands and then fills the b_text_format_rp string resource as its single
 * argument.
 */
package com.velvafen.sasa.widget.dialog;

import android.app.Activity;

import com.velvafen.sasa.R;
import com.velvafen.sasa.utils.StringUtils;

/**
 * Amount picker: rows read like "Rp 1.000.000".
 */
public class ChooseMoneyDialog extends BaseChooseDialog {

    public ChooseMoneyDialog(Activity activity, OnChooseListener listener) {
        super(activity, listener);
    }

    @Override
    protected String formatRow(String option) {
        return StringUtils.getFormattedStringWithArg(activity, R.string.b_text_format_rp, StringUtils.formatThousands(option));
    }
}
