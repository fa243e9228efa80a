/*
 * Keeps the account JSON given by a page as one string in private preferences and reads memberId
 * back out of it on demand. One shared instance serves all callers.
 */
package com.ixdelin.mobile.module.common.h;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** 用户账号信息（页面传入的 json） */
public class AccountManager {

    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public void saveAccountInfo(Context context, String accountInfo) {
        // apply writes asynchronously, and the string is stored as given.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("account_info", accountInfo).apply();
    }

    public String getMemberId(Context context) {
        // With nothing saved, the default {} parses to an object without memberId, so null is
        // returned.
        String accountInfo = context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("account_info", "{}");
        JsonElement memberId = JsonParser.parseString(accountInfo).getAsJsonObject().get("memberId");
        // For example, {"memberId":"m42"} gives m42.
        return memberId == null ? null : memberId.getAsString();
    }
}
