/*
 * Exposes the app_id string resource id under a module-local name.
 */
package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.R;

public class CommonResources {

    public static class StringResources {
        public static final int app_id = R.string.app_id;
    }
}
