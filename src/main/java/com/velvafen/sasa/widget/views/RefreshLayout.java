/*
 * A LinearLayout that inflates the bundled refresh layout into itself on construction; it has only
 * the XML constructor.
 */
package com.velvafen.sasa.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velvafen.sasa.R;

public class RefreshLayout extends LinearLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_refresh, this);
    }
}
