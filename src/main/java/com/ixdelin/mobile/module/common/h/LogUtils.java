package com.ixdelin.mobile.module.common.h;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {

    public static void log(String message) {
        Log.d("ixdelin", String.valueOf(message));
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
