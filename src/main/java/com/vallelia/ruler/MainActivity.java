/*
 * Serves as a home screen that opens measuring tools from tapped images, with a 500 ms click lock
 * against repeated taps, and asks for the camera permission before opening the protractor screen.
 * On creation it may register a privacy-broadcast receiver for one distribution channel, decide
 * from two stored flags whether to show a praise dialog, and wire one image to an about screen.
 * ButterKnife's generated binder routes taps into onClick. Permission results are handed to
 * DOPermissions, and a grant reaches onPermissionsGranted, which opens the protractor. A delayed
 * half-screen interaction is attempted after creation and again on every new intent.
 */
package com.vallelia.ruler;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dotools.dtcommon.privacy.PraiseDialog;
import com.dotools.dtcommon.utils.ChannelMgr;
import com.dotools.dtcommon.utils.PackageUtils;
import com.dotools.dtcommon.utils.PopwindowsManager;
import com.dotools.umlibrary.UMPostUtils;
import com.vallelia.ruler.activity.BaseActivity;
import com.vallelia.ruler.activity.CompassActivity;
import com.vallelia.ruler.activity.GradienterActivity;
import com.vallelia.ruler.activity.MeasureActivity;
import com.vallelia.ruler.activity.MyWebActivity;
import com.vallelia.ruler.activity.ProtractorActivity;
import com.vallelia.ruler.activity.RulerActivity;
import com.vallelia.ruler.utils.GlobalConfig;
import com.vallelia.ruler.utils.TempADSwitchManager;
import com.idoabout.body.AboutActivity;
import com.tools.permissions.library.DOPermissions;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, DOPermissions.DOPermissionsCallbacks {

    @BindView(R.id.img_ruler)
    ImageView imgRuler;//标尺
    @BindView(R.id.img_angle)
    ImageView imgAngle;//量角器
    @BindView(R.id.img_compass)
    ImageView imgCompass;//指南针
    @BindView(R.id.bg_distance)
    ImageView bgDistance;//测距仪
    @BindView(R.id.img_appwall)
    ImageView appWall;//app墙

    /**
     * Created and registered only for one channel and otherwise left null, which is why onDestroy
     * null-checks it before unregistering.
     */
    private MyReceiver mReceiver = null;
    private IntentFilter iFilter = null;

    private final static int REQUEST_CODE_PERMISSIONS = 10;
    private final static String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Click lock: set by the first accepted tap and cleared by a runnable posted 500 ms later, so
     * taps inside that window are dropped.
     */
    private boolean isClickIng = false;
    private boolean isSplash = false;
    /**
     * Re-read from the launching intent each time showHalfSplash runs.
     */
    private boolean isShowHalfSplash = false;
    private Handler mHandler = new Handler();
    /**
     * True from onResume until onPause; its value is handed to the half-screen call.
     */
    private boolean isActivityShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Channel comparison is case-insensitive here.
        if (PackageUtils.getUmengChannel(getApplicationContext()).equalsIgnoreCase("oppo")) {
            mReceiver = new MyReceiver();
            iFilter = new IntentFilter();
            iFilter.addAction("ACTION_PRIVACY");

            // From API 26 the overload that takes flags is used; RECEIVER_EXPORTED lets broadcasts
            // from outside the app reach the receiver.
            if (Build.VERSION.SDK_INT >= 26)
                registerReceiver(mReceiver, iFilter, Context.RECEIVER_EXPORTED);
            else
                registerReceiver(mReceiver, iFilter);
        }
        // A first creation only sets the first-praise flag. Later creations show the dialog while
        // the praise flag is true. onStop also sets the first-praise flag, so once the screen has
        // been stopped, the next creation takes the else branch.
        if (!GlobalConfig.getIsFirstPraise(this)) {
            GlobalConfig.setIsFirstPraise(this, true);
        } else {
            if (GlobalConfig.getIsPraise(this)) {
                // The listener clears the praise flag on thumb-up, on a complaint, or when the
                // checkbox is ticked, and leaves it alone on close.
                PraiseDialog dialog = new PraiseDialog(this, new PraiseDialog.PraiseBtnClickListener() {
                    @Override
                    public void onThumbUpClick() {
                        GlobalConfig.setIsPraise(MainActivity.this, false);
                    }

                    @Override
                    public void onComplainClick() {
                        GlobalConfig.setIsPraise(MainActivity.this, false);
                    }

                    @Override
                    public void onCheckedClick(boolean isChecked) {
                        if (isChecked)
                            GlobalConfig.setIsPraise(MainActivity.this, false);
                    }

                    @Override
                    public void onCloseClick() {
                    }
                });
                if (!ChannelMgr.getUmengChannel(this).equals("honor"))
                    dialog.show();
                GlobalConfig.setIsPraise(this, false);
            }
        }
        appWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                intent.putExtra("icpnum", "京ICP备17043845号-8A");
                // The offline extra is added only for the same channel that registers the
                // receiver.
                if (PackageUtils.getUmengChannel(getApplicationContext()).equalsIgnoreCase("oppo")) {
                    intent.putExtra("isOffline", true);
                }
                MainActivity.this.startActivity(intent);
            }
        });
        showHalfSplash();
    }


    @OnClick({R.id.img_ruler, R.id.img_angle, R.id.img_compass, R.id.bg_distance, R.id.img_balance})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A second tap within 500 ms returns before any navigation. The lock is armed before the
        // switch, so even an id the switch does not handle starts the 500 ms window.
        if (isClickIng) return;
        isClickIng = true;
        mHandler.postDelayed(() -> {
            isClickIng = false;
        }, 500);
        switch (id) {
            case R.id.img_balance:
                UMPostUtils.INSTANCE.onEvent(this, "syspydjs");
                startActivity(new Intent(this, GradienterActivity.class));
                break;
            case R.id.bg_distance:
                UMPostUtils.INSTANCE.onEvent(this, "sycjydjs");
                startActivity(new Intent(this, MeasureActivity.class));
                break;
            case R.id.img_ruler:
                startActivity(new Intent(this, RulerActivity.class));
                UMPostUtils.INSTANCE.onEvent(this, "ruler_click");
                break;
            case R.id.img_angle:
                // With the camera permission the protractor opens at once. Otherwise a popup
                // explains the need, and its confirm action closes the popup and requests the
                // permission with request code 10.
                if (DOPermissions.getInstance().hasPermission(this, REQUIRED_PERMISSIONS)) {
                    jumpProtractorActivity();
                } else {
                    PopwindowsManager.getInstance().showPermissionPopWin(this, "量角器功能需要摄像头权限!", () -> {
                        PopwindowsManager.getInstance().dismissPermissionPopWin();
                        DOPermissions.getInstance().getPermissions(this, "量角器功能需要摄像头权限!", REQUEST_CODE_PERMISSIONS, REQUIRED_PERMISSIONS);
                    });
                }
                break;
            case R.id.img_compass:
                UMPostUtils.INSTANCE.onEvent(this, "syznzdjs");
                startActivity(new Intent(this, CompassActivity.class));
                break;
        }
    }

    /**
     * Used by both the direct path and the grant callback, so both open the same screen and record
     * the same event.
     */
    private void jumpProtractorActivity() {
        startActivity(new Intent(this, ProtractorActivity.class));
        UMPostUtils.INSTANCE.onEvent(this, "protractor_click");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
        UMPostUtils.INSTANCE.onActivityResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
        UMPostUtils.INSTANCE.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so a later onCreate reaches the praise check even when this creation
        // was the first.
        GlobalConfig.setIsFirstPraise(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw results to DOPermissions after the platform's own handling.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode and perms are not checked, so any grant opens the protractor.
        jumpProtractorActivity();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * When the privacy action arrives, opens the web screen and copies the boolean "isPrivacy"
     * extra, which defaults to false.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent myWebIntent = new Intent(MainActivity.this, MyWebActivity.class);
            myWebIntent.putExtra("isPrivacy", intent.getBooleanExtra("isPrivacy", false));
            startActivity(myWebIntent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra yields false.
            isSplash = intent.getBooleanExtra("isSplash", false);
        }
        showHalfSplash();
    }

    /**
     * Chooses one of two fixed position ids by channel; the first is returned only on an exact,
     * case-sensitive match.
     */
    private String getPosId() {
        if (RulerAPP.Companion.getUmengChannel().equals("huawei")) {
            return "954218730";
        }
        return "950144594";
    }

    private void showHalfSplash() {
        // Returns early while the ad switch reports not invoked, so neither the intent nor the
        // timer is touched.
        if (!TempADSwitchManager.INSTANCE.isADInvoke()) {
            Log.e("aabb", "未到3次，不执行half screen");
            return;
        }
        // getIntent() keeps returning the creating intent unless setIntent is called, so after
        // onNewIntent this flag still comes from the original launch.
        if (getIntent() != null) {
            isShowHalfSplash = getIntent().getBooleanExtra("isShowHalfSplash", false);
        }
        if (isShowHalfSplash) {
            Log.e("aabb", "showHalfInteraction");
            // Waits 1000 ms. isActivityShow is read when the runnable runs, not when it is posted.
            mHandler.postDelayed(() -> InteractionADUtils.INSTANCE.showHalfInteraction(MainActivity.this, "MainActivity", getPosId(), isActivityShow), 1000);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole process is killed, which ends every component
        // running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
