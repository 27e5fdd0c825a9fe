/*
 * Shows toasts from any thread by posting work to a main-thread handler. One static Toast is
 * reused, so a new message replaces the current text rather than queuing another toast. Every show
 * runs on the main thread through the posted runnables; cancelToast runs on whatever thread calls
 * it.
 */
package com.velvafen.sasa.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velvafen.sasa.App;

public class ToastUtils {
    private static Toast toast;
    /**
     * Private and false, so the existing toast is updated in place rather than cancelled and
     * recreated.
     */
    private static boolean cancelBeforeShow = false;
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 使用 Toast.LENGTH_SHORT 显示消息
     * @param charSequence 显示的消息
     */
    public static void showToast(final CharSequence charSequence) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToastWithDuration(charSequence, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 使用 Toast.LENGTH_SHORT 显示消息
     * @param resId R.string.*
     */
    public static void showResToast(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResToastWithDuration(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 显示Toast
     * @param resId R.string.*
     */
    private static void showResToastWithDuration(int resId, int duration) {
        // The resource is looked up inside the posted runnable, so an unknown id throws
        // Resources.NotFoundException on the main thread.
        String msg = App.getInstance().getResources().getText(resId).toString();
        showToastWithDuration(msg, duration);
    }

    /**
     * 显示一条消息
     * @param text 要显示的消息
     * @param duration 显示的时间{@link Toast#LENGTH_SHORT}or{@link Toast#LENGTH_LONG}
     */
    private static void showToastWithDuration(CharSequence text, int duration) {
        if (cancelBeforeShow) {
            cancelToast();
        }
        // The first call creates the toast with the application context; later calls only change
        // the text and duration of that same object.
        if (toast == null) {
            toast = Toast.makeText(App.getInstance().getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * 取消当前的消息
     */
    public static void cancelToast() {
        // Clearing the field makes the next show create a new Toast instead of reusing the
        // cancelled one.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
