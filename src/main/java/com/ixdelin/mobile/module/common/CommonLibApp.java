/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until the application has been created.
 */
package com.ixdelin.mobile.module.common;

import android.app.Application;

public class CommonLibApp extends Application {

    private static CommonLibApp instance;

    public static CommonLibApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
