/*
 * Robolectric tests of the home screen. They check that each tool tile opens its screen and
 * ignores a second tap within 500 ms, and that the protractor asks for the camera permission
 * before opening. They also cover the About page opened from the app wall and when the rating
 * dialog shows. The last two tests cover the privacy broadcast, which only the oppo channel acts
 * on, and the half-screen ad gate, whose launch counter is kept in preferences.
 */
package com.vallelia.ruler;

import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.vallelia.ruler.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dotools.dtcommon.privacy.PraiseDialog;
import com.dotools.dtcommon.utils.PermissionAlertPopWin;
import com.idoabout.body.AboutActivity;
import com.vallelia.ruler.activity.CompassActivity;
import com.vallelia.ruler.activity.GradienterActivity;
import com.vallelia.ruler.activity.MeasureActivity;
import com.vallelia.ruler.activity.MyWebActivity;
import com.vallelia.ruler.activity.ProtractorActivity;
import com.vallelia.ruler.activity.RulerActivity;
import com.vallelia.ruler.utils.GlobalConfig;
import com.vallelia.ruler.utils.PreferencesUtil;
import com.vallelia.ruler.utils.TempADSwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Within one test, state stored by an earlier start stays in place for the next start; the
     * rating test depends on this.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachToolOpensItsScreenAndASecondTapWithin500msOpensNothing() {
        MainActivity main = start();
        // Tiles and screens are matched by index.
        int[] ids = {R.id.img_ruler, R.id.img_compass, R.id.img_balance, R.id.bg_distance};
        Class<?>[] screens = {RulerActivity.class, CompassActivity.class, GradienterActivity.class, MeasureActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
            // The repeat tap comes 100 ms later, inside the 500 ms window, so it must open
            // nothing.
            idle(100);
            main.findViewById(ids[i]).performClick();
            assertNull(started(main));
            // After a further 500 ms, 600 ms have passed since the first tap, so the next tile's
            // tap counts.
            idle(500);
        }
    }

    @Test
    public void protractorAsksForTheCameraFirstAndOpensOnlyWhenGranted() {
        MainActivity main = start();
        main.findViewById(R.id.img_angle).performClick();
        // The camera is not granted, so the tap shows the app's pop-up rather than the screen.
        assertTrue(dialog() instanceof PermissionAlertPopWin);
        click(dialog(), "同意");
        assertFalse(dialog().isShowing());
        assertEquals(CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The request code is read back from the request itself rather than hard-coded.
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        // A denied result opens nothing.
        assertNull(started(main));
        main.onRequestPermissionsResult(code, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        assertEquals(ProtractorActivity.class.getName(), started(main));

        // This waits out the double-tap window before the next tap.
        idle(600);
        shadowOf(app).grantPermissions(CAMERA);
        main.findViewById(R.id.img_angle).performClick();
        // With the permission already granted, the tap opens the protractor directly, with no
        // pop-up.
        assertEquals(ProtractorActivity.class.getName(), started(main));
    }

    @Test
    public void appWallOpensAboutWithTheIcpNumber() {
        MainActivity main = start();
        main.findViewById(R.id.img_appwall).performClick();
        // The registration number reaches the About screen as the icpnum extra.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("京ICP备17043845号-8A", intent.getStringExtra("icpnum"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        String text = ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString();
        // The About text must contain the app name, the version and the number passed in.
        assertTrue(text.contains("测量工具箱"));
        assertTrue(text.contains("1.0.8"));
        assertTrue(text.contains("京ICP备17043845号-8A"));
    }

    @Test
    public void ratingDialogShowsOnALaterLaunchOnceAndNeverOnHonor() {
        start();
        // The first launch shows no rating dialog.
        assertNull(dialog());
        start();
        assertTrue(dialog() instanceof PraiseDialog);
        assertTrue(dialog().isShowing());
        // The dialog has only been shown, not acted on, so the praise flag stays false.
        assertFalse(GlobalConfig.getIsPraise(app));

        GlobalConfig.setIsPraise(app, true);
        setChannel("honor");
        // The dialog shown earlier is kept so the test can tell whether a new one appears.
        PraiseDialog shown = (PraiseDialog) dialog();
        start();
        // On the honor channel no new rating dialog appears.
        assertSame(shown, dialog());
        // The praise flag, set to true above, reads false again after this launch.
        assertFalse(GlobalConfig.getIsPraise(app));
    }

    @Test
    public void privacyBroadcastOpensTheWebPageOnOppoOnly() {
        MainActivity other = start();
        app.sendBroadcast(new Intent("ACTION_PRIVACY").putExtra("isPrivacy", true));
        idle(100);
        // Under the default channel the broadcast opens nothing.
        assertNull(started(other));

        setChannel("oppo");
        MainActivity main = start();
        app.sendBroadcast(new Intent("ACTION_PRIVACY").putExtra("isPrivacy", true));
        idle(100);
        // Under oppo the broadcast opens the web page with the isPrivacy extra passed through.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra("isPrivacy", false));
    }

    @Test
    public void halfScreenAdGateBlocksBlacklistedChannelsForTheFirstTwoLaunches() {
        // The counter in memory matches the count stored under run_time_ad2.
        assertEquals(PreferencesUtil.INSTANCE.getInt("run_time_ad2", 0), TempADSwitchManager.INSTANCE.getSRunTime());
        // Clearing the preferences resets the stored count, so the counting below starts from
        // zero.
        PreferencesUtil.INSTANCE.clear();
        setChannel("oppo");
        TempADSwitchManager.INSTANCE.calRunTime();
        assertFalse(TempADSwitchManager.INSTANCE.isADInvoke());
        TempADSwitchManager.INSTANCE.calRunTime();
        // On oppo the first two counted launches keep the ad gate closed.
        assertFalse(TempADSwitchManager.INSTANCE.isADInvoke());
        TempADSwitchManager.INSTANCE.calRunTime();
        // From the third launch on, the gate opens.
        assertTrue(TempADSwitchManager.INSTANCE.isADInvoke());

        PreferencesUtil.INSTANCE.clear();
        setChannel("name");
        TempADSwitchManager.INSTANCE.calRunTime();
        // A channel not on the list opens the gate on its first launch.
        assertTrue(TempADSwitchManager.INSTANCE.isADInvoke());
    }
}
