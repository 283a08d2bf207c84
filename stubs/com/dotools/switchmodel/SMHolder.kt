/*
 * Stand-in for the maker's ad-switch service (not rebuilt): no switch configuration is served
 * here, so every switch is closed and no ad order is given.
 */
package com.dotools.switchmodel

import android.content.Context
import com.dotools.switchmodel.splash.SplashView

class SMHolder private constructor() {
    private val splash = SplashView()

    companion object {
        private val instance = SMHolder()

        fun getInstance(): SMHolder = instance
    }

    fun isOpen(context: Context, type: String): Boolean = false

    fun getADVModeOrder(context: Context, type: String): Array<SMADVTypeEnum>? = null

    fun getSplash(): SplashView = splash
}
