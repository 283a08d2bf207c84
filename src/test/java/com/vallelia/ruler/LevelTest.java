/*
 * Robolectric tests of the spirit level. The first feeds accelerometer readings to the level
 * screen and checks the tilt label and the vibrator. It expects one short vibration when the phone
 * becomes level, and none while it stays level. The second calls LevelView.setAngle directly and
 * reads the private bubble position to check centring, clamping to the circle's edge and the order
 * of the centre and outside callbacks.
 */
package com.vallelia.ruler;

import static com.vallelia.ruler.Screens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.vallelia.ruler.activity.GradienterActivity;
import com.vallelia.ruler.view.LevelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTiltInDegreesAndVibratesOnceOnEnteringTheCentre() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before the activity is built, so it can register for them.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        GradienterActivity level = Robolectric.buildActivity(GradienterActivity.class).setup().get();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // Gravity split into g/2 along y and g·cos30° along z is a 30° tilt about the x axis,
        // since sin 30° = 0.5.
        float g = 9.81f, half = g / 2, cos30 = (float) (g * Math.cos(Math.toRadians(30)));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0, 30, -40}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, half, cos30}).build());
        idle(1100);
        // The 30° tilt shows as a negative Y reading with one decimal.
        assertEquals("Y:-30.0°", ((TextView) level.findViewById(R.id.centery)).getText().toString());
        // The phone is tilted, so no vibration is expected yet.
        assertFalse(shadowOf(vibrator).isVibrating());

        // All of gravity on z means the phone lies flat, which is the centre.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, g}).build());
        idle(520);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Entering the centre gives one 50 ms vibration.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        idle(100);
        // A second flat reading while still in the centre must not vibrate again.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, g}).build());
        idle(520);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void bubbleStaysInsideTheCircleAndReportsTheCentre() throws Exception {
        // The view is built directly with no layout; the test's own comment gives the circle and
        // bubble sizes it assumes.
        LevelView view = new LevelView(app);
        List<String> calls = new ArrayList<>();
        LevelView.pointCallBack callBack = new LevelView.pointCallBack() {
            @Override
            public void inCenter() {
                calls.add("center");
            }

            @Override
            public void inOutSide() {
                calls.add("outside");
            }
        };
        Field bubble = LevelView.class.getDeclaredField("bubblePoint");
        bubble.setAccessible(true);
        // 300 px circle, 60 px bubble: the bubble's corner sits at (120, 120) and moves 120 px at most.
        view.setAngle(0, 0, callBack);
        // Level angles put the bubble's corner at the middle: (300 - 60) / 2 = 120.
        assertEquals(new PointF(120, 120), bubble.get(view));
        // An angle of π pushes x to the limit, 120 + 120 = 240, while y stays at 120.
        view.setAngle(Math.PI, 0, callBack);
        PointF clamped = (PointF) bubble.get(view);
        assertEquals(240, clamped.x, 0.01);
        assertEquals(120, clamped.y, 0.01);
        view.setAngle(0, -Math.PI / 8, callBack);
        // A pitch of -π/8 moves the bubble 37.5 px up from the middle.
        assertEquals(120 - 37.5, ((PointF) bubble.get(view)).y, 0.01);
        // Only the level call reports the centre; both off-centre calls report outside.
        assertEquals(List.of("center", "outside", "outside"), calls);
    }
}
