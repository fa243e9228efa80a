/*
 * Debug logging under one tag, plus toasts that may be requested from any thread.
 */
package com.ixdelin.mobile.module.common.h;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {

    public static void log(String message) {
        // String.valueOf turns a null message, such as from an exception without one, into "null".
        Log.d("ixdelin", String.valueOf(message));
    }

    /** 在主线程提示 */
    public static void showMessage(Context context, String message) {
        // Posting to the main looper lets worker threads call this.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }
}
