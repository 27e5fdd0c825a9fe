/*
 * Builds solid rectangle GradientDrawables filled with colorPrimary or the b_999999 color, and two
 * of the three have a 200 px corner radius. Each call returns a new drawable, so changing one does
 * not change the others.
 */
package com.velvafen.sasa.utils;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;

import com.velvafen.sasa.R;

/*
 ****************************************************************************
 * Description  : Drawable工具方法
 ****************************************************************************
 */
public class DrawableUtils {

    public static GradientDrawable createPrimaryRoundDrawable(Activity context) {
        int colorPrimary = context.getResources().getColor(R.color.colorPrimary);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(colorPrimary);
        // GradientDrawable clamps the radius to half of the shorter side, so views less than 400
        // px high get fully rounded ends.
        drawable.setCornerRadius(200f);
        return drawable;
    }

    public static GradientDrawable createPrimaryDrawable(Activity context) {
        int colorPrimary = context.getResources().getColor(R.color.colorPrimary);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(colorPrimary);
        return drawable;
    }

    public static GradientDrawable createGrayRoundDrawable(Activity context) {
        int colorGray = context.getResources().getColor(R.color.b_999999);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(colorGray);
        drawable.setCornerRadius(200f);
        return drawable;
    }

}
