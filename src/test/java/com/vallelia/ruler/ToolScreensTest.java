/*
 * Checks the ruler, protractor, web page and loading dialog screens with Robolectric. The ruler
 * test draws the view onto a Canvas that records the start y of each line and drops all text, then
 * compares the ticks with millimetres derived from the display's ydpi. The protractor test feeds
 * touch events placed relative to the view's bottom centre and reads the angle label after each
 * one. The web test reads the page title and the last URL its WebView loaded.
 */
package com.vallelia.ruler;

import static com.vallelia.ruler.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallelia.ruler.activity.MyWebActivity;
import com.vallelia.ruler.activity.ProtractorActivity;
import com.vallelia.ruler.activity.RulerActivity;
import com.vallelia.ruler.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void rulerTicksAreMillimetresOfTheRealDisplay() {
        RulerActivity ruler = Robolectric.buildActivity(RulerActivity.class).setup().get();
        View view = ruler.findViewById(R.id.ruler);
        List<Float> ticks = new ArrayList<>();
        // Only drawLine calls are recorded. drawText is overridden to do nothing, so labels add no
        // entries to the list.
        view.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                ticks.add(startY);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
            }
        });
        float pxPerMm = ruler.getResources().getDisplayMetrics().ydpi / 25.4f;
        assertEquals(480f / 2.54f, 10 * pxPerMm, 0.5f);
        // Tick 10 is expected 10 mm from the top: 10 × 480 / 25.4 ≈ 189 px, within 0.01 px. This
        // is consistent with tick 0 sitting at y = 0.
        assertEquals(10 * pxPerMm, ticks.get(10), 0.01f);
        // There is one line per whole millimetre of height plus the one at zero. A 1000 px view
        // gives (int)(1000 / 18.9) + 1 = 53 lines, so any drawLine call that is not a tick would
        // break the count.
        assertEquals((int) (view.getHeight() / pxPerMm) + 1, ticks.size());
        ruler.findViewById(R.id.img_back).performClick();
        assertTrue(ruler.isFinishing());
    }

    @Test
    public void protractorShowsTheAngleTheUserSets() {
        ProtractorActivity protractor = Robolectric.buildActivity(ProtractorActivity.class).setup().get();
        TextView angle = protractor.findViewById(R.id.txt_angle);
        View view = protractor.findViewById(R.id.protractor);
        assertEquals("90°", angle.getText().toString());
        // Touch points are measured from the bottom centre of the view, which the expected angles
        // treat as the protractor's pivot.
        float cx = view.getWidth() / 2f, bottom = view.getHeight();
        // 100 px left and 100 px up is 135° from the positive x axis. A down event alone is
        // expected to move the reading.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 100, bottom - 100, 0));
        assertEquals("135°", angle.getText().toString());
        // 100 px right and 100·√3 px up gives atan(√3) = 60°.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx + 100, bottom - 100 * (float) Math.sqrt(3), 0));
        assertEquals("60°", angle.getText().toString());
        // A point 50 px below the bottom edge would be about −27°, yet 0° is expected, the low end
        // of the range.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx + 100, bottom + 50, 0));
        assertEquals("0°", angle.getText().toString());
        protractor.findViewById(R.id.img_back).performClick();
        assertTrue(protractor.isFinishing());
    }

    @Test
    public void webPageShowsThePrivacyPolicyOrTheUserAgreement() {
        Intent privacy = new Intent().putExtra("isPrivacy", true);
        MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, privacy).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        // The page comes from the app's assets. getLastLoadedUrl reports the URL passed to the
        // WebView.
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Without the isPrivacy extra, the screen is expected to show the user agreement.
        web = Robolectric.buildActivity(MyWebActivity.class).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void loadingDialogShowsItsMessage() {
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        // Any activity that has been set up can serve as the dialog's context, and the ruler is
        // used here.
        LoadingDialog loading = new LoadingDialog(activity, "正在加载");
        loading.show();
        assertTrue(loading.isShowing());
        assertEquals("正在加载", ((TextView) loading.findViewById(R.id.msgText)).getText().toString());
    }
}
