package com.vallelia.ruler

import android.app.Application
import com.dotools.dtcommon.utils.ChannelMgr
import com.vallelia.ruler.utils.GlobalConfig
import com.vallelia.ruler.utils.TempADSwitchManager
import com.vallelia.ruler.utils.Utils

class RulerAPP : Application() {

    companion object {
        private var instance: RulerAPP? = null

        fun getInstance(): RulerAPP? = instance

        /**
         * The distribution channel from the manifest's UMENG_CHANNEL meta-data.
         */
        fun getUmengChannel(): String = ChannelMgr.getUmengChannel(instance)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Counted once per launch, before any screen asks TempADSwitchManager.isADInvoke.
        TempADSwitchManager.calRunTime()
        // The SDKs start only after the agreement was accepted; the first acceptance starts them
        // from SplashActivity.
        if (GlobalConfig.getFirstStartAgreement(this)) {
            Utils.initThirdSdk(this)
        }
    }
}
