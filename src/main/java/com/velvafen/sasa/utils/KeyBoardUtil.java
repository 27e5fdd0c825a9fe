/*
 * Hides the soft keyboard, either for an activity's window or only when a touch falls outside a
 * given EditText.
 */
package com.velvafen.sasa.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    /**
     * 如果touch的不是EditText则隐藏键盘
     *
     * @param event
     * @param view
     * @param activity
     */
    public static void hideKeyboardOnTouchOutside(MotionEvent event, View view, Activity activity) {
        try {
            // A null view or a view that is not an EditText does nothing. The EditText's rectangle
            // is its window position plus its width and height, and any exception is only printed.
            if (view != null && view instanceof EditText) {
                int[] l = {0, 0};
                view.getLocationInWindow(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + view.getHeight(),
                        right = left + view.getWidth();
                boolean isInEt = event.getRawX() >= left && event.getRawX() <= right
                        && event.getY() >= top && event.getRawY() <= bottom;
                if (!isInEt) {
                    // 隐藏键盘
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS leaves up a keyboard that was shown with SHOW_FORCED.
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window's decor exists, and in that case nothing is
        // hidden.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
