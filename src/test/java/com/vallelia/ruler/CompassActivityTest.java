/*
 * Robolectric tests of the compass screen. Fake accelerometer and magnetometer readings drive the
 * heading label, the field-strength label and the dial, and a simulated network location drives
 * the latitude, longitude and altitude labels. Helpers send one reading pair or one location and
 * then idle. Further tests check the eight direction labels, that location updates stop while the
 * screen is paused, and that the app's own permission pop-up comes before the system request.
 */
package com.vallelia.ruler;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static com.vallelia.ruler.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.dotools.dtcommon.utils.PermissionAlertPopWin;
import com.vallelia.ruler.activity.CompassActivity;
import com.vallelia.ruler.view.CompassView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    /**
     * The sensors are registered before each test builds the activity, so the activity finds both
     * when it registers its listeners.
     */
    @Before
    public void addSensors() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
    }

    /** A flat phone whose top points to the heading; the field is 50 μT. */
    private void point(double heading) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        double rad = Math.toRadians(heading);
        // All of gravity along z means the phone lies flat, face up.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // The horizontal part of the field, 30, is turned by the heading and the vertical part is
        // -40; sqrt(30² + 40²) = 50, which the field label shows as 50.0μT.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic,
                new float[]{(float) (-30 * Math.sin(rad)), (float) (30 * Math.cos(rad)), -40}).build());
        idle(1200);
    }

    private void locate(double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        // 12.515625° is 12° and 30.9375', which is 12°30'56.25"; the label shows 12°30'56".
        location.setLatitude(12.515625);
        location.setLongitude(longitude);
        location.setAltitude(50);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle(100);
    }

    private String text(CompassActivity compass, int id) {
        return ((TextView) compass.findViewById(id)).getText().toString();
    }

    @Test
    public void headingFieldAndPositionFromSensorsAndLocation() throws Exception {
        // Granting the permission before setup means the activity can read the location without
        // showing a pop-up.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        point(80.5);
        // The label shows whole degrees, so a heading of 80.5 reads 80.
        assertEquals("东80°", text(compass, R.id.txt_angle));
        assertEquals("磁场：50.0μT", text(compass, R.id.txt_ci));
        // mDirection is private, so the test reads it through reflection.
        Field dial = CompassView.class.getDeclaredField("mDirection");
        dial.setAccessible(true);
        idle(1000);
        // The dial turns opposite to the heading: 360 - 80.5 = 279.5, checked to within 1°.
        assertEquals(360 - 80.5, dial.getFloat(compass.findViewById(R.id.compass_pointer)), 1.0);

        locate(116.4);
        assertEquals("北纬：12°30'56\"", text(compass, R.id.txt_beiwei));
        // 0.4° is 24', so 116.4 reads 116°24'0".
        assertEquals("东经：116°24'0\"", text(compass, R.id.txt_dongjing));
        assertEquals("海拔：50.0", text(compass, R.id.txt_haiba));
    }

    @Test
    public void positionUnderACommaLocaleAndNoUpdatesWhilePaused() {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the expected longitude text is the
        // same as in the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
            locate(116.4);
            assertEquals("东经：116°24'0\"", text(controller.get(), R.id.txt_dongjing));
            // While the screen is paused, the new fix at 117.5 must leave the label unchanged.
            controller.pause();
            locate(117.5);
            assertEquals("东经：116°24'0\"", text(controller.get(), R.id.txt_dongjing));
            controller.resume();
            locate(117.5);
            // After resume the same fix comes through: 0.5° is 30', so the label reads 117°30'0".
            assertEquals("东经：117°30'0\"", text(controller.get(), R.id.txt_dongjing));
        } finally {
            // The default locale is put back so that later tests format as usual.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void labelsTheEightDirectionsAndNorthUpTo360() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // Each heading is half a degree past the whole number in its label; both 10.5 and 350.5
        // count as north.
        double[] headings = {10.5, 45.5, 135.5, 180.5, 225.5, 270.5, 315.5, 350.5};
        String[] labels = {"北10°", "东北45°", "东南135°", "南180°", "西南225°", "西270°", "西北315°", "北350°"};
        for (int i = 0; i < headings.length; i++) {
            point(headings[i]);
            assertEquals(labels[i], text(compass, R.id.txt_angle));
        }
    }

    @Test
    public void withoutLocationPermissionThePopUpComesBeforeTheSystemRequest() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // No location permission has been granted here, and no dialog shows at first.
        assertNull(dialog());
        idle(1100);
        assertTrue(dialog() instanceof PermissionAlertPopWin);
        // While only the pop-up is showing, no system permission request has been made yet.
        assertNull(shadowOf(compass).getLastRequestedPermission());
        click(dialog(), "同意");
        assertEquals(ACCESS_COARSE_LOCATION, shadowOf(compass).getLastRequestedPermission().requestedPermissions[0]);
        // The location request uses request code 1.
        assertEquals(1, shadowOf(compass).getLastRequestedPermission().requestCode);
    }
}
