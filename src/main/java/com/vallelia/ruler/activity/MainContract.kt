/*
 * Declares the view-presenter pair for measuring: the view takes a Bundle of display strings, and
 * the presenter handles sensor events, sensor registration and handler messages.
 */
package com.vallelia.ruler.activity

import android.content.Context
import android.hardware.SensorEventListener
import android.os.Bundle
import android.os.Message
import com.syid.measure.mainPages.IBaseView

interface MainContract{
    interface View:IBaseView<MainPresenter>{
        fun updateUI(mData:Bundle)
    }
    interface Presenter:SensorEventListener{
        fun sendMessage(msg: Message)
        fun initSensor(context: Context)
        fun sensorResume()
        fun sensorStop()
        fun initAllData()
    }
}
