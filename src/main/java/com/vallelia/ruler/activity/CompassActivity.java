/*
 * Shows a compass heading, the magnetic field strength and the network location on screen. The
 * accelerometer and magnetometer share mMagneticEventListener, which turns each reading into a
 * target angle in mTargetDirection. mCompassViewUpdater runs on mHandler every 20 ms between
 * onResume and onPause; it eases mDirection toward that target, turns the dial and rewrites the
 * heading text. Location updates start only once the coarse location permission is held, either in
 * onCreate or through the DOPermissions grant callback. They are removed in onPause and requested
 * again in onResume.
 */
package com.vallelia.ruler.activity;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dotools.dtcommon.utils.PopwindowsManager;
import com.vallelia.ruler.R;
import com.vallelia.ruler.view.CompassView;
import com.tools.permissions.library.DOPermissions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CompassActivity extends BaseActivity implements DOPermissions.DOPermissionsCallbacks, LocationListener {
    /**
     * Caps the per-tick difference that mCompassViewUpdater compares when it chooses its easing
     * input.
     */
    private final float MAX_ROATE_DEGREE = 1.0f;
    private SensorManager mSensorManager;
    private Sensor mMagneticSensor;
    private ImageView mCompassFrame;
    private CompassView mCompassView;
    private AccelerateInterpolator mInterpolator;
    /**
     * Angle the dial currently shows, from 0 to 360; mCompassViewUpdater moves it toward
     * mTargetDirection a fraction at a time.
     */
    private float mDirection = 0f;
    /**
     * Latest angle from the sensors, stored as the normalized negated azimuth, so an azimuth of
     * 30° is kept as 330.
     */
    private float mTargetDirection;
    private TextView mTxtAngle, mTxtDong, mTxtBei, mTxtHaiba, mTxtCi;
    /**
     * Formats the field strength with one decimal place, for example 50 as "50.0".
     */
    private DecimalFormat df = new DecimalFormat("###.0");
    private Sensor accelerometer;
    /**
     * Latest accelerometer and magnetometer vectors. onSensorChanged replaces them with the
     * event's own arrays, and both must hold real readings before the rotation matrix means
     * anything.
     */
    private  float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    private ImageView imgBack;
    /**
     * Picks the Chinese direction labels when true and letter labels such as "N/E" when false.
     */
    private boolean mChinease = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        initView();
        initServices();
        if (DOPermissions.getInstance().hasPermission(this, mlocationPers)) {
            initLocation();
        }else{
            // Without the permission, a prompt appears after one second; its confirm action closes
            // it and asks for the permission through DOPermissions with request code 1.
            handler.postDelayed(() -> PopwindowsManager.getInstance().showPermissionPopWin(this, "指南针功能需要获取位置权限。", () -> {
                PopwindowsManager.getInstance().dismissPermissionPopWin();
                DOPermissions.getInstance().getPermissions(this, "指南针功能需要获取位置权限!",1, mlocationPers);
            }),1000);
        }
    }

    private void initView() {
        mCompassView = findViewById(R.id.compass_pointer);
        mTxtAngle = findViewById(R.id.txt_angle);
        mTxtDong = findViewById(R.id.txt_dongjing);
        mTxtBei = findViewById(R.id.txt_beiwei);
        mTxtHaiba = findViewById(R.id.txt_haiba);
        mCompassFrame = findViewById(R.id.compass_frame);
        mTxtCi = findViewById(R.id.txt_ci);
        imgBack = findViewById(R.id.img_back);
        mCompassView.setImageResource(R.mipmap.background_compass_num);
        mCompassFrame.setImageResource(R.mipmap.compass_cn_num);
        imgBack.setOnClickListener(v -> finish());
    }

    private void initServices() {
        mSensorManager = (SensorManager) this.getSystemService(Service.SENSOR_SERVICE);
        mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mInterpolator = new AccelerateInterpolator();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        if (mMagneticSensor != null) {
            mSensorManager.registerListener(mMagneticEventListener, mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

       }

        // The accelerometer is registered at game rate and the magnetometer at normal rate on the
        // same listener, so the target angle is recomputed whenever either sensor reports.
        mSensorManager.registerListener(mMagneticEventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);



        // mStopDrawing must be cleared before posting, because the updater exits without
        // rescheduling itself while it is set; the first tick comes after 500 ms.
        mStopDrawing = false;
        mHandler.postDelayed(mCompassViewUpdater, 500);
        // locationManager is set only after initLocation has run once, so the updates removed in
        // onPause are requested again here.
        if (locationManager != null) {
            initLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mStopDrawing = true;
        mHandler.removeCallbacks(mCompassViewUpdater);

        // Calling unregisterListener with only the listener detaches it from both sensors at once.
        if (mMagneticSensor != null || accelerometer != null) {
            mSensorManager.unregisterListener(mMagneticEventListener);
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending permission prompt if the screen closes within its one-second delay.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns the target angle back into a 0–360 heading and labels it. The checks run in order and
     * later matches overwrite earlier text: east or west first, then south or north, then the four
     * diagonals. For example, an mTargetDirection of 30 gives a direction of 330, which sets west,
     * then north, then matches the north-west test, so the label ends as "N/W330°".
     */
    private void updateDirection() {
        float direction = mTargetDirection * -1.0f;
        direction = normalizeDegree(direction);
        int i = (int) direction;

        if (direction > 22.5f && direction < 157.5f) {
            mTxtAngle.setText((mChinease ? "东" : "E") + i + "°");
        } else if (direction > 202.5f && direction < 337.5f) {
            mTxtAngle.setText((mChinease ? "西" : "W") + i + "°");
        }
        if (direction > 112.5f && direction < 247.5f) {
            mTxtAngle.setText((mChinease ? "南" : "S") + i + "°");
        } else if (direction < 67.5f || direction > 292.5f) {
            mTxtAngle.setText((mChinease ? "北" : "N") + i + "°");
        }
        if (direction > 22.5f && direction < 157.5f && (direction < 67.5f || direction > 292.5f)) {
            mTxtAngle.setText((mChinease ? "东北" : "N/E") + i + "°");
        }
        if (direction > 202.5f && direction < 337.5f && (direction < 67.5f || direction > 292.5f)) {
            mTxtAngle.setText((mChinease ? "西北" : "N/W") + i + "°");
        }
        if (direction > 202.5f && direction < 337.5f && direction > 112.5f && direction < 247.5f) {
            mTxtAngle.setText((mChinease ? "西南" : "S/W") + i + "°");
        }
        if (direction > 22.5f && direction < 157.5f && direction > 112.5f && direction < 247.5f) {
            mTxtAngle.setText((mChinease ? "东南" : "S/E") + i + "°");
        }
    }

    /**
     * Maps any angle from -720 upward into the range 0–360: -30 becomes 690 % 360 = 330, and 370
     * becomes 1090 % 360 = 10.
     */
    private float normalizeDegree(float rawDegree) {
        return (rawDegree + 720) % 360;
    }

    /**
     * Each tick eases mDirection toward mTargetDirection, refreshes the text and reposts itself 20
     * ms later; calling removeCallbacks first keeps only one copy pending.
     */
    protected Runnable mCompassViewUpdater = new Runnable() {
        @Override
        public void run() {
            if (mCompassView != null && !mStopDrawing) {
                if (mDirection != mTargetDirection) {
                    float to = mTargetDirection;
                    // Shifting the target by 360 makes the dial turn the short way. Going from 350
                    // toward 10, the gap 10 - 350 = -340 is below -180, so to becomes 370 and the
                    // gap is +20.
                    if (to - mDirection > 180) {
                        to -= 360;
                    } else if (to - mDirection < -180) {
                        to += 360;
                    }
                    float diff = to - mDirection;
                    if (Math.abs(diff) > MAX_ROATE_DEGREE) {
                        diff = diff > 0 ? MAX_ROATE_DEGREE : -MAX_ROATE_DEGREE;
                    }
                    // After clamping, |diff| is never above MAX_ROATE_DEGREE, so the input is 0.3,
                    // which AccelerateInterpolator squares to 0.09. The dial therefore moves 9% of
                    // the remaining gap per tick, for example 350 + 20 × 0.09 = 351.8.
                    mDirection = normalizeDegree(mDirection + ((to - mDirection) * mInterpolator.getInterpolation(Math.abs(diff) > MAX_ROATE_DEGREE ? 0.4f : 0.3f)));
                    mCompassView.updateDirection(mDirection);
                }
                updateDirection();
                mHandler.removeCallbacks(mCompassViewUpdater);
                mHandler.postDelayed(mCompassViewUpdater, 20);
            }
        }
    };

    /**
     * Handles both registered sensors; whichever one reports, it recomputes the heading from the
     * latest pair of vectors.
     */
    private SensorEventListener mMagneticEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticFieldValues = event.values;
            }

            float[] values = new float[3];
            float[] R = new float[9];
            // getOrientation puts the azimuth, in radians, in values[0]. After conversion to
            // degrees it is negated and normalized, so an azimuth of -90° is stored as 90.
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
            SensorManager.getOrientation(R, values);
            //经过SensorManager.getOrientation(R, values);得到的values值为弧度
            //转换为角度
            values[0] = (float) Math.toDegrees(values[0]);
            float direction = values[0] * -1.0f;

            mTargetDirection = normalizeDegree(direction);

            if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD){
              // Field strength is the length of the magnetometer vector in microtesla: (30, 0, 40)
              // gives 50, shown one second later as "50.0μT". Each magnetometer event posts its
              // own delayed update.
              double tesla= Math.sqrt(event.values[0]*event.values[0]+event.values[1]*event.values[1]+event.values[2]*event.values[2]);
                mHandler.postDelayed(()->{
                    mTxtCi.setText("磁场：" + df.format(tesla)+"μT");
                },1000);
            }

        }


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private boolean mStopDrawing;
    private Handler mHandler = new Handler();

    /**
     * Only coarse location is requested, matching the network provider used in initLocation.
     */
    private String[] mlocationPers = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}
            ;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to DOPermissions; onPermissionsGranted below is where location
        // updates start after a grant.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }


    private LocationManager locationManager;

    private void initLocation() {
        // locationManager is stored before the permission check, which lets onResume call this
        // again later even if the permission was missing the first time.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Uses the network provider with zero minimum time and distance, so every fix the provider
        // delivers reaches onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);

    }

    @Override
    public void onLocationChanged(Location location) {
        try {

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // The labels are updated through mHandler. Longitude is first cut to two decimals,
            // latitude is converted as it is, and altitude is printed raw.
            mHandler.post(() -> {
                mTxtDong.setText("东经：" + decimalToDMS(Double.parseDouble(formatDouble(longitude))));
                mTxtBei.setText("北纬：" + decimalToDMS(latitude));
                mTxtHaiba.setText("海拔：" + location.getAltitude());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits decimal degrees into whole degrees, minutes and seconds by truncation: 30.5 gives 30
     * degrees, 0.5 × 60 = 30 minutes and 0 seconds, so 30°30'0".
     */
    public String decimalToDMS(double decimal) {
        int degrees = (int) decimal;  // 取整数部分为度
        double minutesSeconds = (decimal - degrees) * 60.0;
        int minutes = (int) minutesSeconds;
        double sec = (minutesSeconds - minutes) * 60.0;
        int second = (int) sec;
        return degrees + "°" + minutes + "'" + second + "\"";
    }

    /**
     * Locale.US keeps the decimal separator a dot, which Double.parseDouble in onLocationChanged
     * needs; 116.456 becomes "116.46".
     */
    public String formatDouble(double num) {
        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(num);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    private Handler handler = new Handler();
    int panX;
    int panY;
}
