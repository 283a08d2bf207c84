package com.vallelia.ruler

import android.app.Activity
import com.dotools.toutiaolibrary.TTManagerHolder
import com.vallelia.ruler.adv.ADVConstant

object InteractionADUtils {

    /**
     * Shows the half-screen interaction ad only while the page still shows and the half-screen
     * switch gives an ad order.
     */
    fun showHalfInteraction(activity: Activity, page: String, posId: String, isActivityShow: Boolean) {
        if (!isActivityShow) return
        ADVConstant.getHalfScreenOrder(activity) ?: return
        TTManagerHolder.showInteractionAd(activity, page, posId)
    }
}
