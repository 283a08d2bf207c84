/*
 * Counts app launches in preferences and uses that count to hold back ads on the listed channels
 * during early runs. calRunTime must be called before isADInvoke, because sRunTime starts at 0 and
 * is only loaded there.
 */
package com.vallelia.ruler.utils

import android.util.Log
import com.dotools.dtcommon.utils.ChannelMgr
import com.vallelia.ruler.RulerAPP

object TempADSwitchManager {

    var channelBlackList = arrayOf("oppo", "bubugao", "honor")
    var sRunTime = 0

    fun calRunTime() {
        // For example, a stored value of 2 makes sRunTime 3 and saves 3, so isADInvoke then
        // returns true even on a listed channel.
        sRunTime = PreferencesUtil.getInt("run_time_ad2", 0)
        PreferencesUtil.saveValue("run_time_ad2", ++sRunTime)
        Log.e("aabb", "run_time_ad2:$sRunTime")
    }

    // Blacklisted channels only get ads once the app has run more than twice
    fun isADInvoke(): Boolean {
        if (ChannelMgr.getUmengChannel(RulerAPP.getInstance()) in channelBlackList) {
            if (sRunTime <= 2) {
                return false
            }
        }
        return true
    }


}
