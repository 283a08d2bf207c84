/*
 * Stand-in for the maker's ad-switch service (not rebuilt): the splash ad's callbacks.
 */
package com.dotools.switchmodel.splash;

public interface SMSplashCallBack {
    void onSuccess();

    void onFailed();

    void onShow();

    void onClick();

    void onVipClick();
}
