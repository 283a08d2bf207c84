/*
 * Lets the Robolectric tests steer and read the app from outside. The channel is written into the
 * package info that the shadow package manager hands back. Time passes only when the main looper
 * is idled. Dialogs and views are reached through the newest shown dialog and a depth-first search
 * by visible text. Started activities are read one at a time from the shadow's queue.
 */
package com.vallelia.ruler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test helpers: the channel, the looper, and views looked up by their text. */
public class Screens {

    public static void setChannel(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        // This writes into the mutable package info that later getApplicationInfo calls return, so
        // it must run before the activity that reads the channel is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    public static void idle(long milliseconds) {
        // Runs the main looper's tasks that fall due within the given time. Tasks posted with a
        // longer delay stay queued.
        ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, String text) {
        byText(dialog.getWindow().getDecorView(), text).performClick();
    }

    public static View byText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text such as a
        // SpannableString still matches its plain string. The match must be exact, not a
        // substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The first match in child order wins. If no view carries the text, the result is
            // null, and click then throws a NullPointerException.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null once the queue holds no intent with a component.
        while (intent != null && intent.getComponent() == null) {  // the system permission request
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
