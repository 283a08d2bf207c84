/*
 * Checks the splash screen's first-run agreement flow with Robolectric. Accepting stores the
 * agreement and, once the looper is idled, opens MainActivity. Declining stores nothing and keeps
 * the screen. A stored agreement skips the dialog. On the oppo channel, the dialog's two link
 * spans open the web page for the user agreement and the privacy policy. Each test builds its own
 * activity and reads the dialog through Screens.dialog(), so the newest dialog is the one checked.
 */
package com.vallelia.ruler;

import static com.vallelia.ruler.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dotools.dtcommon.privacy.AgreementDialog;
import com.dotools.dtcommon.privacy.ClickText;
import com.vallelia.ruler.activity.MyWebActivity;
import com.vallelia.ruler.activity.SplashActivity;
import com.vallelia.ruler.utils.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchAcceptSavesAgreementAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(dialog() instanceof AgreementDialog);
        assertTrue(dialog().isShowing());
        click(dialog(), "同意");
        assertTrue(GlobalConfig.getFirstStartAgreement(splash));
        // MainActivity is looked for only after three seconds of looper time, so a start delayed
        // by up to that long still passes.
        idle(3000);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isSplash", false));
        // Only the presence of isShowHalfSplash is checked, not its value.
        assertTrue(main.hasExtra("isShowHalfSplash"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineKeepsThePageAndBackIsSwallowed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(dialog(), "不同意");
        // This idles 5000 ms, longer than the accept test waits, so a delayed start after a
        // decline would also show up.
        idle(5000);
        assertFalse(GlobalConfig.getFirstStartAgreement(splash));
        assertNull(started(splash));
        // A true return means the back key was consumed, and isFinishing staying false confirms
        // the screen did not close.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        // The agreement is stored before the activity is built, as a later launch would find it.
        GlobalConfig.setFirstStartAgreement(org.robolectric.RuntimeEnvironment.getApplication(), true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(dialog());
        idle(3000);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void oppoAgreementLinksOpenTheWebPages() {
        // The channel is set before the activity is built, so the dialog created during setup
        // already sees it.
        setChannel("oppo");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView links = (TextView) byText(dialog().getWindow().getDecorView(), "请阅读并同意《用户协议》和《隐私政策》");
        // The test relies on index 0 being the 《用户协议》 span and index 1 the 《隐私政策》 span, which is
        // the order the dialog sets them in.
        ClickText[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickText.class);
        spans[0].onClick(links);
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), agreement.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, so the agreement link must
        // send isPrivacy=false explicitly.
        assertFalse(agreement.getBooleanExtra("isPrivacy", true));
        spans[1].onClick(links);
        // The default here is false, so the privacy link must set isPrivacy to true.
        assertTrue(shadowOf(splash).getNextStartedActivity().getBooleanExtra("isPrivacy", false));
    }
}
