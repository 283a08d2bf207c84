/*
 * Stand-in for the maker's Pangle ad SDK holder (not rebuilt): it records the init and serves no
 * ads.
 */
package com.dotools.toutiaolibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TTManagerHolder {
    private static boolean sInit = false;

    public static void doInit(Context context, String appId) {
        sInit = true;
        Log.i("TTManagerHolder", "init " + appId);
    }

    public static boolean getInitSuccess() {
        return sInit;
    }

    public static void showInteractionAd(Activity activity, String page, String posId) {
        Log.i("TTManagerHolder", "no interaction ad served for " + page + " " + posId);
    }
}
