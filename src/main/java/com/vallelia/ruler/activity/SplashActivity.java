/*
 * Runs the launch screen: on the first start it shows a consent dialog and waits for acceptance,
 * and on later starts it goes straight to the splash. Once consent is settled, showsp picks one of
 * two paths. One is a short timed countdown. The other waits for the ad SDK to finish
 * initialising, then shows a splash view configured through the shared builder. Every path ends in
 * jumpWhenCanClick, and canJumpImmediately couples that method to onPause/onResume so the activity
 * only leaves while it is in the foreground.
 */
package com.vallelia.ruler.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dotools.dtcommon.privacy.AgreementDialog;
import com.dotools.dtcommon.privacy.ClickText;
import com.dotools.dtcommon.utils.PackageUtils;
import com.dotools.switchmodel.SMADVTypeEnum;
import com.dotools.switchmodel.SMHolder;
import com.dotools.switchmodel.splash.SMSplashCallBack;
import com.dotools.switchmodel.splash.SplashView;
import com.dotools.switchmodel.splash.SplashViewBuilder;
import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dotools.umlibrary.UMPostUtils;
import com.vallelia.ruler.MainActivity;
import com.vallelia.ruler.R;
import com.vallelia.ruler.RulerAPP;
import com.vallelia.ruler.adv.ADVConstant;
import com.vallelia.ruler.utils.GlobalConfig;
import com.vallelia.ruler.utils.Utils;
import com.tools.permissions.library.DOPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends FragmentActivity implements DOPermissions.DOPermissionsCallbacks {
    /**
     * Makes sure the ad-polling runnable is scheduled at most once, even when showsp is reached
     * from more than one path; the countdown path has no such guard.
     */
    private boolean isShowed = false;
    private FrameLayout mContainer;
    private SplashView idoSplash;
    /**
     * Empty permission list, passed both to the permission check and to the request with code 11.
     */
    private String[] pers = new String[0];
    private boolean isIcon = true;//是否是正常图标启动
    /**
     * Countdown counter for the timed splash: starting at 2, the first run drops it to 1 and the
     * run one second later jumps.
     */
    private int time = 2;
    private Runnable runnableHalfSplash = null;
    /**
     * Set when the timed splash path is taken, and forwarded to MainActivity in the launch intent.
     */
    private boolean isShowHalfSplash = false;

    /**
     * Built during field initialisation, before onCreate, so getPosid runs at construction time
     * and mContainer is still null here. All four ad outcomes except onShow and onVipClick route
     * to jumpWhenCanClick.
     */
    SplashViewBuilder builder = new SplashViewBuilder(this).setViewGroup(mContainer)
            .setTxNativePosID("YOUR_TX_NATIVE_POS_ID")
            .setTtNativePosID(getPosid())
            .setIsShowVip(false)
            .setCountDownDuration(3)
            .setCallBack(new SMSplashCallBack() {
                @Override
                public void onSuccess() {
                    jumpWhenCanClick();
                }

                @Override
                public void onFailed() {
                    jumpWhenCanClick();
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onClick() {
                    jumpWhenCanClick();
                }

                @Override
                public void onVipClick() {

                }
            });


    /**
     * Two-step gate: the first call while this is false only arms it, and a later call or onResume
     * performs the jump.
     */
    public boolean canJumpImmediately = false;
    private Runnable runnable = null;
    /**
     * Number of 500 ms retries spent waiting for ad SDK initialisation.
     */
    private int count = 0;
    /**
     * Created during construction, so it posts to the main thread that builds the activity.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mContainer = findViewById(R.id.container);
        // The runnable must exist before showsp can post it, and the splash view must be created
        // before the runnable calls showSplashView.
        initRunnable();
        setSplashView();
        if (getIntent() != null) {
            isIcon = getIntent().getBooleanExtra("isIcon", true);
            Map<String,String> map = new HashMap<>();
            if (isIcon){
                map.put("splash","isIcon");
            }else{
                map.put("splash","noIcon");
            }
            // Analytics events are only sent once the agreement flag is stored, so a first launch
            // that is still awaiting consent posts nothing.
            if (GlobalConfig.getFirstStartAgreement(this)) {
                UMPostUtils.INSTANCE.onEventMap(this, "flash_show_in_app", map);
                UMPostUtils.INSTANCE.onEvent(this, "splash_activity_create");
            }
        }

        if (!GlobalConfig.getFirstStartAgreement(this)) {
            AgreementDialog didoAgreeDialog = new AgreementDialog(this, "1.友盟+SDK(com.umeng):我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/ICCID）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能力。\n" +
                    "2.穿山甲SDK（com.bykv）:将收集您的设备信息：设备品牌、型号、软件系统版本、分辨率、网络信号强度、IP地址、设备语言、传感器信息等基础信息；AndroidID；设备标识符（如IMEI、OAID、IMSI、ICCID、GAID（仅GMS服务）、MEID、设备序列号build_serial，具体字段因软硬件版本不同而存在差异）；线网SSID名称、WiFi路由器MAC地址、设备的MAC地址；开发者应用名、应用包名、运行中的进程信息、版本号、应用前后台状态；应用于对广告的展示、点击及转化等交互数据；如崩溃数据、性能数据。\n" +
                    "3.存储权限（含SD卡）：穿山甲SDK和优量汇SDK需要该权限提升广告效果。\n" +
                    "4.位置权限：指南针功能需要获取位置权限。\n" +
                    "5.相机权限：量角器的AR功能需要相机权限，请开启相机权限，将在具体场景下提醒。\n" +
                    "6.网络访问权限：用于获取当前网络状态。\n" +
                    "7.获取WiFi状态：用于获取WiFi状态判断网络质量。\n" +
                    "8.应用程序列表信息：穿山甲SDK和优量汇SDK需要该权限提升广告效果。\n" +
                    "9.运行中的进程：穿山甲SDK和优量汇SDK需要该权限信息提升广告效果。\n" +
                    "10.陀螺仪传感器：穿山甲SDK和优汇量SDK需要该权限提升广告效果。 \n" +
                    "11.加速度传感器：穿山甲SDK和优汇量SDK需要该权限提升广告效果。 \n" +
                    "12.线性加速度传感器：穿山甲SDK和优汇量SDK需要该权限提升广告效果。\n");

            // Only for one distribution channel are the agreement and privacy links wired, each
            // opening MyWebActivity with isPrivacy telling which page to load.
            if (PackageUtils.getUmengChannel(getApplicationContext()).equalsIgnoreCase("oppo")) {
                // OPPO
                // 设置《用户协议》文字点击事件
                didoAgreeDialog.setAgreementTextClickListener(new ClickText.onPrivacyPolicyTextClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(SplashActivity.this, MyWebActivity.class);
                        intent.putExtra("isPrivacy", false);
                        startActivity(intent);
                    }
                });

                // 设置《隐私政策》文字点击事件
                didoAgreeDialog.setPrivacyPolicyTextClickListener(new ClickText.onPrivacyPolicyTextClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(SplashActivity.this, MyWebActivity.class);
                        intent.putExtra("isPrivacy", true);
                        startActivity(intent);
                    }
                });
            }

            didoAgreeDialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    // The order matters: the grant is reported and the third-party SDKs are
                    // initialised before the flag is saved and the splash is started. The runnable
                    // later checks that the SDK has finished initialising.
                    UMPostUtils.INSTANCE.submitPolicyGrant(SplashActivity.this, true);
                    Utils.initThirdSdk(SplashActivity.this);
                    GlobalConfig.setFirstStartAgreement(SplashActivity.this, true);
                    initPermissionAndShowSplash();
                }


                @Override
                public void onUnOKClick() {
                    // Declining only stores false; nothing here leaves the activity, so the next
                    // launch shows the dialog again.
                    GlobalConfig.setFirstStartAgreement(SplashActivity.this, false);
                    UMPostUtils.INSTANCE.submitPolicyGrant(SplashActivity.this, false);
                }
            });
            didoAgreeDialog.show();
        } else {
            showsp();
        }
    }

    private void initPermissionAndShowSplash() {
        // Runtime permissions exist only from API 23, so older devices go straight to the splash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (DOPermissions.getInstance().hasPermission(this, pers)) {
                showsp();
            } else {
                DOPermissions.getInstance().getPermissions(this, "", 11, pers);
            }
        } else {
            showsp();
        }
    }

    private void showsp() {
        //换量开关
        if (SMHolder.Companion.getInstance().isOpen(this,  "interaction")) {
            showHalfSplashImg();
        } else {
            if (!isShowed) {
                isShowed = true;
                // The first check of SDK readiness happens 300 ms after this call.
                handler.postDelayed(runnable, 300);
            }
        }
    }

    private void showHalfSplashImg() {
        try {
            isShowHalfSplash = true;
            runnableHalfSplash = () -> {
                if (time == 1) {
                    // After one second has passed from the first run, the jump happens.
                    handler.removeCallbacks(runnableHalfSplash);
                    jumpWhenCanClick();
                } else {
                    time--;
                    handler.postDelayed(runnableHalfSplash, 1000);
                }
            };
            handler.post(runnableHalfSplash);
        } catch (Exception e) {
            e.printStackTrace();
            //各种意外，直接跳转
            jumpWhenCanClick();
        }
    }


    private void setSplashView() {
        // The builder field is built before onCreate, when mContainer is still null, so the
        // container has to be set again here before the splash view is created.
        builder.setViewGroup(mContainer);
        SMHolder.Companion.getInstance().getSplash().createSplashView(builder);
    }

    private String getPosid() {
        // Called while fields initialise; one channel gets its own position ID and every other
        // channel shares one.
        if (RulerAPP.Companion.getUmengChannel().equals("huawei")) {
            return "YOUR_TT_NATIVE_POS_ID_HUAWEI";//华为
        } else {
            return "YOUR_TT_NATIVE_POS_ID";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截 back 事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个新Activity，
     * 打开另一个Activity后，当前页面会onPause，这时不能执行jump。
     */
    private void jumpWhenCanClick() {
        // A jump happens only while the activity is resumed. A launch that did not come from the
        // icon just finishes without opening MainActivity.
        if (this.canJumpImmediately) {
            if (isIcon) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);

                intent.putExtra("isSplash", true);
                intent.putExtra("isShowHalfSplash", isShowHalfSplash);
                startActivity(intent);
            }
            finish();
        } else {
            // Called while paused, for example after an ad click opened another activity; onResume
            // will see this flag and jump.
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If an ad outcome arrived while paused, the pending jump runs now. Otherwise the flag is
        // armed, so the next callback jumps at once.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission library turns the result into onPermissionsGranted or
        // onPermissionsDenied.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granted and denied both continue to the splash, so a refused permission never blocks
        // startup.
        showsp();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showsp();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called here only for its side effect of resetting the font scale before
        // the framework applies the new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Any non-default font scale is replaced by a fresh default configuration, so text on this
        // screen ignores the system font size setting.
        if (config.fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void initRunnable() {
        if (runnable == null) {
            runnable = () -> {
                // Example: if the SDK never becomes ready, the checks run at 300 ms, then five
                // more times 500 ms apart, and at about 2.8 s the jump is forced.
                if (TTManagerHolder.getInitSuccess()) {
                    boolean bSplashOpen = ADVConstant.INSTANCE.getSpOpen(this);
                    if (!bSplashOpen) {
                        Log.e("SplashActivity", "SplashActivity IS OFF");
                    }
                    // With the splash switch off, no ad order is passed and the view shows only
                    // the logo.
                    SMADVTypeEnum[] tempOrders = bSplashOpen ? ADVConstant.INSTANCE.getSpOrder(this) : null;
                    builder.setOnlyShowLogoMode(!bSplashOpen);
                    builder.setADVOrderArr(tempOrders);
                    SMHolder.Companion.getInstance().getSplash().showSplashView();
                } else {
                    if (count >= 5) {
                        // Setting the flag first makes the following call jump immediately instead
                        // of just arming the gate.
                        canJumpImmediately = true;
                        jumpWhenCanClick();
                    } else {
                        count++;
                        handler.postDelayed(runnable, 500);
                    }
                }
            };
        }
    }
}
