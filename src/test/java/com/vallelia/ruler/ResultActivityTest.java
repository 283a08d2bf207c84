/*
 * Drives the result screen through Robolectric with one fixed set of extras and checks what it
 * shows and where its two buttons lead. Both tests build the screen through start and differ only
 * in the skip flag. The second test also clears the stored preferences first, so the number of
 * finish taps it needs does not depend on what an earlier test saved.
 */
package com.vallelia.ruler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallelia.ruler.activity.MeasureActivity;
import com.vallelia.ruler.activity.ResultActivity;
import com.vallelia.ruler.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * The assertions below expect "1.75m" and "0.74m", which are the disStr and heightStr extras
     * with "m" appended. setup() runs the activity through create, start and resume before it is
     * returned.
     */
    private ResultActivity start(boolean isSkip) {
        Intent intent = new Intent().putExtra("dis", 175f).putExtra("height", 74f)
                .putExtra("disStr", "1.75").putExtra("heightStr", "0.74").putExtra("isSkip", isSkip);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsBothResultsAndResetReopensMeasuring() {
        ResultActivity result = start(false);
        assertEquals("1.75m", ((TextView) result.findViewById(R.id.result_dis)).getText().toString());
        assertEquals("0.74m", ((TextView) result.findViewById(R.id.result_height)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_height).getVisibility());
        result.findViewById(R.id.resetBtn).performClick();
        Intent measure = shadowOf(result).getNextStartedActivity();
        assertEquals(MeasureActivity.class.getName(), measure.getComponent().getClassName());
        // The flags are masked, so the check passes whatever other flags the intent also carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, measure.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(result.isFinishing());
    }

    @Test
    public void skippedHeightIsHiddenAndTheFirstFinishTapOnlyClearsTheLikeFlag() {
        // Clearing first makes the finish button start from an empty preference state, as on a
        // fresh install.
        PreferencesUtil.INSTANCE.clear();
        ResultActivity result = start(true);
        assertEquals(View.GONE, result.findViewById(R.id.result_height).getVisibility());
        // The first tap is expected to leave the activity open, and only the second tap finishes
        // it.
        result.findViewById(R.id.finishBtn).performClick();
        assertFalse(result.isFinishing());
        result.findViewById(R.id.finishBtn).performClick();
        assertTrue(result.isFinishing());
    }
}
