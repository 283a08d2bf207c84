/*
 * Stand-in for the maker's channel helper (not served by any registry): the distribution
 * channel is the manifest's UMENG_CHANNEL meta-data.
 */
package com.dotools.dtcommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ChannelMgr {

    public static String getUmengChannel(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
