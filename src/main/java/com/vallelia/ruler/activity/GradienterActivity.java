/*
 * Drives a spirit level from the accelerometer and magnetometer. onSensorChanged copies each
 * reading into fixed arrays and schedules updateOrientationAngles 500 ms later. That method
 * derives pitch and roll, posts the X/Y labels another 500 ms later and passes the angles to
 * LevelView, whose callbacks control a one-shot vibration through the static isVibrate flag.
 * onPause stops the vibration, unregisters the sensors, drops every pending runnable on mHandler
 * and resets the flag.
 */
package com.vallelia.ruler.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelia.ruler.R;
import com.vallelia.ruler.utils.VibrateHelp;
import com.vallelia.ruler.view.LevelView;

import java.text.DecimalFormat;

public class GradienterActivity extends BaseActivity implements SensorEventListener {
    LevelView spiritView;
    FrameLayout banner;
    TextView centerx;
    TextView centery;
    ImageView imgBack;
    SensorManager sensorManager;

    /**
     * Readings are copied into these arrays, so each pending update reads the most recent value of
     * each sensor at the time it runs.
     */
    private final float[] mAccelerometerReading = new float[3];
    private final float[] mMagnetometerReading = new float[3];
    private final float[] mRotationMatrix = new float[9];
    private final float[] mOrientationAngles = new float[3];


    /**
     * Indexes into the array filled by SensorManager.getOrientation, which stores azimuth, pitch
     * and roll in that order, in radians.
     */
    private static final int AZIMUTH = 0;
    private static final int PITCH = 1;
    private static final int ROLL = 2;
    private static final int GRADIENTER = 233;
    /**
     * Static, so it is shared by every instance of this activity.
     */
    private static boolean isVibrate = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case GRADIENTER:

                    break;


            }
        }
    };
    private Activity activity;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradienter);
        initView();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

    }

    private void initView() {
        spiritView = findViewById(R.id.gradienter_view);
        centerx = findViewById(R.id.centerx);
        centery = findViewById(R.id.centery);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        VibrateHelp.stop();
        sensorManager.unregisterListener(this);
        handler.removeMessages(GRADIENTER);
        mHandler.removeCallbacksAndMessages(null);
        isVibrate = false;
        Log.e("joker", "onPause");

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, mAccelerometerReading, 0, mAccelerometerReading.length);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, mMagnetometerReading, 0, mMagnetometerReading.length);
        }
        // Every event queues its own update, so the level trails the sensors by about 500 ms and
        // several updates may be waiting at once.
        mHandler.postDelayed(this::updateOrientationAngles, 500);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void updateOrientationAngles() {
        SensorManager.getRotationMatrix(mRotationMatrix, null, mAccelerometerReading, mMagnetometerReading);
        SensorManager.getOrientation(mRotationMatrix, mOrientationAngles);
        mHandler.postDelayed(() -> {
            // Roll is negated for X and pitch is used as it is; a roll of -0.1 rad shows as
            // "X:5.7°".
            centerx.setText("X:" + formatDouble(Math.toDegrees(-mOrientationAngles[ROLL])) + "°");

            centery.setText("Y:" + formatDouble(Math.toDegrees(mOrientationAngles[PITCH])) + "°");
        }, 500);
        // The level view gets the same angles in radians right away, without the label delay.
        spiritView.setAngle(-mOrientationAngles[ROLL], mOrientationAngles[PITCH], new LevelView.pointCallBack() {
            @Override
            public void inCenter() {
                // This vibrates for 50 ms once per entry into the center. isVibrate is cleared
                // when the bubble leaves, after 10 s or on pause, so staying centered vibrates
                // again at most every 10 s.
                if (!isVibrate) {
                    VibrateHelp.vSimpleOneShot(GradienterActivity.this, 50);
                    isVibrate = true;
                    mHandler.postDelayed(() -> isVibrate = false, 10000);
                }

            }

            @Override
            public void inOutSide() {
                isVibrate = false;
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rounds to one decimal place in the default locale, for example 5.7296 becomes "5.7".
     */
    public String formatDouble(double num) {
        DecimalFormat df = new DecimalFormat("#0.0");
        return df.format(num);
    }


    boolean isSendMsg = false;


}
