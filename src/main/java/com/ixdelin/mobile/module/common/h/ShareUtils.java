/*
 * Sends a plain-text share intent built from ShareContent, optionally wrapped in the system
 * chooser.
 */
package com.ixdelin.mobile.module.common.h;

import android.content.Context;
import android.content.Intent;

import com.ixdelin.mobile.module.common.models.ShareContent;

public class ShareUtils {

    /** 系统分享，chooser 为是否弹出选择框 */
    public static void share(Context context, ShareContent content, boolean chooser) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
                .putExtra(Intent.EXTRA_TEXT, content.getDesc() + "\n" + content.getShareUrl());
        context.startActivity(chooser ? Intent.createChooser(intent, content.getTitle()) : intent);
    }
}
