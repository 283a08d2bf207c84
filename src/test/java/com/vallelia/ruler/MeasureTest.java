/*
 * Robolectric tests of the distance-and-height measurement. The first walks a full run, from
 * entering the user's height and two help dialogs to distance and height readings from the
 * orientation sensor, ending at the result screen. Others check the height dialog's limits, the
 * presenter's distance and height strings with their MAX cases, going back a step, the
 * shutter-sound switch, the camera permission flow and the types that preferences reject.
 * Preferences are cleared before each test, so each one starts as a first measurement.
 */
package com.vallelia.ruler;

import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.vallelia.ruler.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dotools.dtcommon.utils.PermissionAlertPopWin;
import com.vallelia.ruler.activity.MainPresenter;
import com.vallelia.ruler.activity.MeasureActivity;
import com.vallelia.ruler.activity.ResultActivity;
import com.vallelia.ruler.dialog.HelpDialog;
import com.vallelia.ruler.utils.GlobalConfig;
import com.vallelia.ruler.utils.PreferencesUtil;
import com.vallelia.ruler.view.InputHeightDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The orientation sensor reports pitch as the second value, which tilt sets.
     */
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    private SensorManager sensors;

    @Before
    public void setUp() {
        // Clearing the preferences brings back the first-run dialogs and the default height for
        // each test.
        PreferencesUtil.INSTANCE.clear();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(orientation);
    }

    private MeasureActivity start() {
        return Robolectric.buildActivity(MeasureActivity.class).setup().get();
    }

    /** updateUI takes one reading per 300 ms of wall-clock time. */
    private void tilt(float pitch) throws InterruptedException {
        Thread.sleep(310);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{0, pitch, 0}).build());
        // Idling for 400 ms lets the screen handle the reading before the next step.
        idle(400);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void enterHeight(String height) {
        ((EditText) dialog().findViewById(R.id.height_edit)).setText(height);
        dialog().findViewById(R.id.okBtn).performClick();
    }

    @Test
    public void measuresDistanceThenHeightAndOpensTheResult() throws Exception {
        // The camera is granted up front, so no permission pop-up gets in the way of the dialogs.
        shadowOf(app).grantPermissions(CAMERA);
        MeasureActivity measure = start();
        assertTrue(dialog() instanceof InputHeightDialog);
        enterHeight("180");
        // The entered height shows in the label.
        assertEquals("身高: 180cm", text(measure.getWindow().getDecorView(), R.id.input_height));
        assertTrue(dialog() instanceof HelpDialog);
        click(dialog(), "我知道了");
        // The second help dialog is a new instance that shows after the first one is closed.
        HelpDialog second = (HelpDialog) dialog();
        assertTrue(second.isShowing());
        click(second, "我知道了");
        // Closing both help dialogs marks the first measurement as done.
        assertFalse(GlobalConfig.getFirstMeasure(measure));

        tilt(-45);
        measure.findViewById(R.id.okBtn).performClick();
        // After the distance reading the title switches to the height step.
        assertEquals("测高度", text(measure.getWindow().getDecorView(), R.id.backTitle));
        tilt(-60);
        measure.findViewById(R.id.okBtn).performClick();
        Intent result = shadowOf(measure).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // A 180 cm user gives a phone height of 175 cm; 175 × tan 45° = 175 cm, shown as 1.75 m.
        assertEquals("1.75", result.getStringExtra("disStr"));
        // 175 - 175 × tan 30° ≈ 73.96 cm, shown as 0.74.
        assertEquals("0.74", result.getStringExtra("heightStr"));
        assertFalse(result.getBooleanExtra("isSkip", true));
        // Opening the result closes the measuring screen.
        assertTrue(measure.isFinishing());
    }

    @Test
    public void heightDialogRefusesOver250AndIgnoresNonNumbers() {
        MeasureActivity measure = start();
        InputHeightDialog dialog = (InputHeightDialog) dialog();
        enterHeight("251");
        // 251 is rejected with a toast.
        assertEquals("身高最高不可超过250cm", ShadowToast.getTextOfLatestToast());
        enterHeight("abc");
        assertTrue(dialog.isShowing());
        // Text that is not a number leaves the dialog open and keeps the default label of 170cm.
        assertEquals("身高: 170cm", text(measure.getWindow().getDecorView(), R.id.input_height));
        enterHeight("250");
        assertFalse(dialog.isShowing());
        assertEquals(250f, MainPresenter.Companion.getSHeight(), 0f);
        // 250 is the highest height accepted, and the phone height is taken as 5 cm less, 245.
        assertEquals(245f, MainPresenter.Companion.getSPhoneHeight(), 0f);
    }

    @Test
    public void presenterDistanceAndHeightWithTheirMaxBranches() {
        // The presenter is built directly on a Handler, with no activity.
        MainPresenter presenter = new MainPresenter(new Handler());
        MainPresenter.Companion.setSPhoneHeight(165f);
        assertEquals("1.65", presenter.getDistanceString(-45f));
        // A pitch past -90° gives MAX instead of a distance.
        assertEquals("MAX", presenter.getDistanceString(-91f));
        MainPresenter.Companion.setSCurDistance(165f);
        // With distance and phone height both 165, the expected value fits 165 - 165 × tan 30° ≈
        // 69.7 cm, shown as 0.70.
        assertEquals("0.70", presenter.getHeightString(-60f));
        // At -135° the expected value fits 165 + 165 × tan 45° = 330 cm.
        assertEquals("3.30", presenter.getHeightString(-135f));
        // A pitch above the horizon gives MAX for the height.
        assertEquals("MAX", presenter.getHeightString(1f));
    }

    @Test
    public void backStepsBackThenCloses() {
        // Marking the first measurement done beforehand means no help dialogs are expected.
        GlobalConfig.setFirstMeasure(app, false);
        MeasureActivity measure = start();
        measure.findViewById(R.id.okBtn).performClick();
        // Moving to the height step shows the second tip.
        assertEquals(View.VISIBLE, measure.findViewById(R.id.txt_tips_msg_2).getVisibility());
        measure.onBackPressed();
        assertEquals("测距离", text(measure.getWindow().getDecorView(), R.id.backTitle));
        // Going back returns to the distance step and hides that tip without closing the screen.
        assertEquals(View.GONE, measure.findViewById(R.id.txt_tips_msg_2).getVisibility());
        assertFalse(measure.isFinishing());
        measure.onBackPressed();
        // A second back from the distance step closes the screen.
        assertTrue(measure.isFinishing());
    }

    @Test
    public void shutterSoundOnlyWhenEnabledAndCameraAfterPermission() throws Exception {
        // Every media source reports a 100 ms duration, so the shutter player can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        GlobalConfig.setFirstMeasure(app, false);
        MeasureActivity measure = start();
        MainPresenter.Companion.setSIsShutterSound(false);
        measure.findViewById(R.id.okBtn).performClick();
        // With the sound off, taking a reading does not start the player.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(measure.getMMediaPlayer()).getState());
        // Going back returns to the distance step, so the next tap takes a distance reading again.
        measure.onBackPressed();
        MainPresenter.Companion.setSIsShutterSound(true);
        measure.findViewById(R.id.okBtn).performClick();
        // With the sound on, the same tap starts the player.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(measure.getMMediaPlayer()).getState());

        Field camera = MeasureActivity.class.getDeclaredField("camera");
        camera.setAccessible(true);
        idle(1100);
        // Without the camera permission, the app's pop-up shows after 1100 ms.
        assertTrue(dialog() instanceof PermissionAlertPopWin);
        click(dialog(), "同意");
        assertEquals(CAMERA, shadowOf(measure).getLastRequestedPermission().requestedPermissions[0]);
        // Agreeing only sends the system request, and no camera exists until it is granted.
        assertNull(camera.get(measure));
        shadowOf(app).grantPermissions(CAMERA);
        // The screen's camera request uses code 111; a granted result leads to the camera being
        // created.
        measure.onRequestPermissionsResult(111, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        idle(100);
        assertNotNull(camera.get(measure));
    }

    @Test
    public void preferencesRejectOtherTypes() {
        // getValue rejects a default value of a type it does not handle.
        assertThrows(IllegalArgumentException.class, () -> PreferencesUtil.INSTANCE.getValue("k", new Object()));
        // saveValue rejects a Double.
        assertThrows(IllegalArgumentException.class, () -> PreferencesUtil.INSTANCE.saveValue("k", 1.5d));
    }
}
