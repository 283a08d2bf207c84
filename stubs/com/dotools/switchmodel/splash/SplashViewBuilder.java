/*
 * Stand-in for the maker's ad-switch service (not rebuilt): the splash ad's settings. With no ad
 * served, only the callback is kept.
 */
package com.dotools.switchmodel.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.dotools.switchmodel.SMADVTypeEnum;

public class SplashViewBuilder {
    SMSplashCallBack callBack;

    public SplashViewBuilder(Activity activity) {
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setIsShowVip(boolean showVip) {
        return this;
    }

    public SplashViewBuilder setCountDownDuration(int seconds) {
        return this;
    }

    public SplashViewBuilder setOnlyShowLogoMode(boolean onlyLogo) {
        return this;
    }

    public SplashViewBuilder setADVOrderArr(SMADVTypeEnum[] order) {
        return this;
    }

    public SplashViewBuilder setCallBack(SMSplashCallBack callBack) {
        this.callBack = callBack;
        return this;
    }
}
