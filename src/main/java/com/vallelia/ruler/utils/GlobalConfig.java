/*
 * Persists a few boolean app flags in one private SharedPreferences file. Getters read them back
 * with a default for each key, and setters write them through SharedPreferencesCompat.apply. Each
 * getter and setter pair uses the same key string. Each call reopens the file by name, so this
 * class caches nothing.
 */
package com.vallelia.ruler.utils;

import android.content.Context;

import com.idoabout.body.SharedPreferencesCompat;

public class GlobalConfig {
    /**
     * Name of the private preferences file. Every key below lives in it, so renaming it makes
     * every getter return its default.
     */
    private static final String PREFS_FILE = "first_start_ruler_config";

    /**
     * 是否第一次启动
     */
    public static boolean getFirstStart(Context context) {
        // Returns false until setFirstStart has stored a value.
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                .getBoolean("first_start_ruler",false);
    }

    /**
     * The Boolean parameter is auto-unboxed for putBoolean, so passing null throws a
     * NullPointerException; the same holds for every setter here.
     */
    public static void setFirstStart(Context context,Boolean firstStart) {
        SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().
                putBoolean("first_start_ruler",firstStart));
    }

    public static boolean getIsFirstPraise(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                .getBoolean("IsFirstPraise",false);
    }
    public static void setIsFirstPraise(Context context,Boolean isFirstPraise) {
        SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().
                putBoolean("IsFirstPraise",isFirstPraise));
    }
    public static boolean getIsPraise(Context context) {
        // Unlike IsFirstPraise, this flag defaults to true when it was never written.
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                .getBoolean("IsPraise",true);
    }
    public static void setIsPraise(Context context,Boolean isPraise) {
        SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().
                putBoolean("IsPraise",isPraise));
    }

    /**
     * 获取是否已经同意隐私政策
     */
    public static boolean getFirstStartAgreement(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                .getBoolean("first_start_agreement",false);
    }

    /**
     *  设置隐私协议的标志
     */
    public static void setFirstStartAgreement(Context context,Boolean isAgreement) {
        SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().
                putBoolean("first_start_agreement",isAgreement));
    }

    /**
     * 是否已经  真正触发过 开始量尺  页面
     */
    public static boolean getFirstMeasure(Context context) {
        // Defaults to true when the key was never written, unlike the agreement and first-start
        // flags, which default to false.
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                .getBoolean("first_start_measure",true);
    }

    /**
     *  真正触发 开始量尺 获得的焦点
     */
    public static void setFirstMeasure(Context context,Boolean isMeasure) {
        SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().
                putBoolean("first_start_measure",isMeasure));
    }


}
