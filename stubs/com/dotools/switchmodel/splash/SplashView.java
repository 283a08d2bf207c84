/*
 * Stand-in for the maker's ad-switch service (not rebuilt): with no splash ad to show, showing
 * reports onFailed to the builder's callback, so the splash goes on.
 */
package com.dotools.switchmodel.splash;

public class SplashView {
    private SplashViewBuilder builder;

    public void createSplashView(SplashViewBuilder builder) {
        this.builder = builder;
    }

    public void showSplashView() {
        builder.callBack.onFailed();
    }
}
