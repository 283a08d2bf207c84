/*
 * Turns orientation-sensor pitch into distance and height readings for a two-step measurement,
 * using a phone height derived from the saved user height. Sensor events arrive through the
 * Handler given to registerListener, update the shared companion fields and push formatted strings
 * to the attached view. snapshotSensorData freezes the current step's value into sCurDistance or
 * sCurHeight, and the height formula reads sCurDistance, so the distance snapshot must come first.
 * initSensor must run before sensorResume or sensorStop, whose forced unwraps otherwise throw.
 */
package com.vallelia.ruler.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.vallelia.ruler.StepsEnum
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.tan

class MainPresenter(private var mHandler: Handler) : MainContract.Presenter{

    companion object {
        const val MSG_UPDATE_DATAUI = 0x01
        const val MSG_CAMERA_RESULT = 0x02
        /**
         * Companion state is shared by every presenter instance and is public; initAllData reloads
         * the saved settings into it.
         */
        var sCurX = 0.0f
        var sCurY = 0.0f
        var sCurZ = 0.0f
        var sCalibrate = 105;
        var sPhoneHeight = 170.0f
        var sHeight = 170.0f
        var sIsShutterSound = true
        var sIsNextHelp_step1 = true
        var sIsNextHelp_step2 = true
        /**
         * Starts at -1 until snapshotSensorData stores a reading.
         */
        var sCurDistance = -1.0f
        var sCurHeight = -1.0f
        var sCurSteps = StepsEnum.GET_DISTANCE
    }
    /**
     * Always at least one integer digit and exactly two decimals: 1.5 becomes "1.50".
     */
    private val fnum=DecimalFormat("##0.00");

    private var sensorManager: SensorManager? = null
    private var mDataCallBack: MainContract.View? = null
    private var mData = Bundle()
    private var isShowNoAimMsg = false
    private var mModel:MainModel = MainModel()
    /**
     * Subtracted from the saved height in updatePhoneHeight: 170 becomes 165.
     */
    private val offsetHeight = 5

    init {
        initAllData()
    }

    fun setDataCallBack(callback: MainContract.View) {
        mDataCallBack = callback
    }
    fun setSteps(step: StepsEnum) {
        sCurSteps = step
    }

    fun saveInputDialogData(phoneHeight:Float, buildHeight:Float, isIncludeBuild:Boolean){
        mModel.saveBuildHeight(buildHeight)
        mModel.savePhoneHeight(phoneHeight)
        mModel.saveIncludeStatus(isIncludeBuild)
    }

    /**
     * Only persists; sHeight and sPhoneHeight change on the next initAllData.
     */
    fun saveInputDialogData(height: Float){
        mModel.saveHeight(height)
    }

    fun saveSoundSwitch(isShutterSound:Boolean){
        sIsShutterSound = isShutterSound
        mModel.saveShutterSound(isShutterSound)
    }

    /**
     * Only persists; sCalibrate keeps its old value until initAllData runs again.
     */
    fun saveCalibrateDialogData(calibrate: Int){
        mModel.saveCalibration(calibrate)
    }

    override fun initAllData() {
        sCalibrate = mModel.getCalibration()
        sIsShutterSound = mModel.getIsShutterSound()
        sIsNextHelp_step1 = mModel.getShowHelpDialog_step1()
        sIsNextHelp_step2 = mModel.getShowHelpDialog_step2()
        sHeight = mModel.getHeight()
        //价值需要减掉5厘米，因为mesure.height是到手机屏幕的空间，到脚底的距离大约在这个基础上再减大约5厘米
        updatePhoneHeight()
    }

    /**
     * Treats the pitch as tilt from vertical: distance = phoneHeight / tan(90 - |pitch|). With 165
     * and pitch -45, tan 45 = 1 gives 165, in the same unit as phoneHeight.
     */
    private fun countDistance(degreeY:Float,phoneHeight:Float): Float {
        var tmpY = abs(degreeY).toDouble()
        val distance = phoneHeight/tan(Math.toRadians(90 - tmpY))
        return distance.toFloat()
    }

    /**
     * Since tmpY is non-negative, pitches up to 90 use height = phoneHeight - distance /
     * tan(pitch), and pitches above 90 up to 180 add distance * tan(pitch - 90). With 165,
     * distance 165 and pitch 45: 165 - 165 = 0. Outside 0..180 it returns 0.
     */
    private fun countHeight(degreeY: Float):Float{
        var tmpY = abs(degreeY).toDouble()
        var height=0.0
        if (tmpY in -90.0..90.0){
            height = (sPhoneHeight - sCurDistance / tan(Math.toRadians(tmpY)))
        }else if (abs(tmpY) in 90.0..180.0){
            height=(sPhoneHeight + (sCurDistance * tan(Math.toRadians((tmpY - 90)))))
        }else if (tmpY == 90.0) {
            height = sPhoneHeight.toDouble()
        }
        return height.toFloat();
    }

    /**
     * Positive pitch gives "MAX"; otherwise the height is divided by 100 and formatted, so 170
     * becomes "1.70".
     */
    fun getHeightString(degreeY: Float): String {
        if (degreeY > 0) {
            return "MAX"
        } else {
            return fnum.format(countHeight(degreeY)/100)
        }
    }

    /**
     * Pitch beyond plus or minus 90 gives "MAX"; otherwise the distance is divided by 100 and
     * formatted with two decimals.
     */
    fun getDistanceString(degreeY: Float): String {
        if (Math.abs(degreeY) > 90) {
            return "MAX"
        } else {
            return fnum.format(countDistance(degreeY, sPhoneHeight)/100)
        }
    }


    override fun initSensor(context:Context) {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    }

    override fun sensorResume() {
        // Events come at the SENSOR_DELAY_GAME rate on mHandler's thread.
        sensorManager!!.registerListener(this, sensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME, mHandler)
    }

    override fun sensorStop() {
        sensorManager!!.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Orientation values are azimuth, pitch and roll; only the pitch in values[1] drives the
        // readings.
        if (event!!.sensor.type == Sensor.TYPE_ORIENTATION) {
            sCurX = event.values[0]
            sCurY = event.values[1]
            sCurZ = event.values[2]
            isShowNoAimMsg = sCurY > 90
            updateUI(sCurY)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    fun updatePhoneHeight(){
        sPhoneHeight = sHeight-offsetHeight
    }

    fun snapshotSensorData() {
        // Stores a value only for the current step; any other step leaves both fields unchanged.
        if (sCurSteps == StepsEnum.GET_DISTANCE) {
            sCurDistance = countDistance(sCurY, sPhoneHeight)
        }
        if (sCurSteps == StepsEnum.GET_HEIGHT) {
            sCurHeight = countHeight(sCurY)
        }
    }

    private fun updateUI(y_degree:Float) {
        // Cleared on each event so the view never gets the other step's key; the same Bundle
        // object is reused on every call.
        mData.clear()
        if (sCurSteps == StepsEnum.GET_DISTANCE) {
            mData.putString("distance", getDistanceString(y_degree))
        }
        if (sCurSteps == StepsEnum.GET_HEIGHT) {
            mData.putString("height", getHeightString(y_degree))
        }
        mDataCallBack?.updateUI(mData)
    }

    fun noNextShowHelp_step1(){
        mModel.saveIsShowHelpDialog_step1(false)
        sIsNextHelp_step1 = false
    }

    fun noNextShowHelp_step2(){
        mModel.saveIsShowHelpDialog_step2(false)
        sIsNextHelp_step2 = false
    }

    fun saveIsShowFirstInputDialog(){
        mModel.saveIsShowFirstInputDialog(false)
    }

    fun getIsShowFirstInputDialog() : Boolean= mModel.getIsShowFirstInputDialog()

    override fun sendMessage(msg: Message) {
        // Calling handleMessage directly processes the message at once on the caller's thread
        // instead of queuing it.
        mHandler.handleMessage(msg)
    }

}
