/*
 * Vibrates once for a given length, using VibrationEffect on Android O and later and the older
 * call before that. The vibrator used is kept so that stop can cancel it later.
 */
package com.vallelia.ruler.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateHelp {
    /**
     * Null until the first vibration, so stop does nothing if it is called before then.
     */
    private static Vibrator vibrator;

    /**
     * One vibration of the given length on the system vibrator.
     */
    public static void vSimpleOneShot(Context context, long milliseconds) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26; older devices take the deprecated duration-only
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void stop() {
        if (vibrator != null) vibrator.cancel();
    }
}
