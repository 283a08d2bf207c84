/*
 * Stand-in for the maker's package helper (not served by any registry); the channel comes from
 * ChannelMgr.
 */
package com.dotools.dtcommon.utils;

import android.content.Context;

public class PackageUtils {

    public static String getUmengChannel(Context context) {
        return ChannelMgr.getUmengChannel(context);
    }
}
