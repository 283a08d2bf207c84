package com.vallelia.ruler.utils;

import android.content.Context;

import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dotools.umlibrary.UMPostUtils;
import com.vallelia.ruler.BuildConfig;

public class Utils {

    /**
     * Starts analytics and the ad SDK; called only once the user has accepted the agreement.
     */
    public static void initThirdSdk(Context context) {
        UMPostUtils.INSTANCE.init(context.getApplicationContext());
        TTManagerHolder.doInit(context.getApplicationContext(), BuildConfig.TT_APPID);
    }
}
