/*
 * Wraps PreferencesUtil so measurement settings and one-time dialog flags are read and written
 * under fixed keys. Each getter supplies the default that applies before anything is saved.
 * Heights are stored as floats, calibration as an int and flags as booleans, and callers reach
 * them only through these paired save and get methods.
 */
package com.vallelia.ruler.activity

import com.vallelia.ruler.utils.PreferencesUtil

class MainModel{
    private val CALIBRATION="calibration"
    private val IS_SHUTTER_SOUND="isshuttersound"

    private val PHONE_HEIGHT = "phoneHeight"

    private val FIRST_SHOW_HELP_DIALOG_STEP1="nextshowhelp_1"
    private val FIRST_SHOW_HELP_DIALOG_STEP2="nextshowhelp_2"
    private val FIRST_SHOW_LIKE_DIALOG="firstlikedialog"
    private val FIRST_SHOW_INPUT_DIALOG="firstinputdialog"


    private val HEIGHT="height"

    fun saveHeight(v: Float) {PreferencesUtil.saveValue(HEIGHT,v)}

    /**
     * Defaults to 170.0 when nothing is stored; MainPresenter subtracts its offset from this to
     * get the phone height.
     */
    fun getHeight():Float = PreferencesUtil.getFloat(HEIGHT,170.0f)

    fun savePhoneHeight(v: Float) {
        PreferencesUtil.saveValue(PHONE_HEIGHT,v)
    }

    private val BUILD_HEIGHT="buildheight"
    fun saveBuildHeight(v: Float) {PreferencesUtil.saveValue(BUILD_HEIGHT,v)}
    /**
     * The include-status key is written as a literal here and again in getIsBuildStatus, so both
     * must change together.
     */
    fun saveIncludeStatus(status:Boolean) {PreferencesUtil.saveValue("includestatus",status)}

    /**
     * Returns 0 when unset, unlike the initial 105 of MainPresenter.sCalibrate, which initAllData
     * overwrites with this value.
     */
    fun getCalibration() : Int = PreferencesUtil.getInt(CALIBRATION,0)
    fun getPhoneHeight():Float= PreferencesUtil.getFloat(PHONE_HEIGHT,170.0f)
    fun  getBuildHeight():Float= PreferencesUtil.getFloat(BUILD_HEIGHT,0.0f)
    fun getIsBuildStatus():Boolean= PreferencesUtil.getBoolean("includestatus",false)
    fun getIsShutterSound() : Boolean = PreferencesUtil.getBoolean(IS_SHUTTER_SOUND,true)
    fun saveShutterSound(value:Boolean) = PreferencesUtil.saveValue(IS_SHUTTER_SOUND,value)
    fun saveCalibration(calibration: Int) = PreferencesUtil.saveValue(CALIBRATION,calibration)
    fun saveIsShowHelpDialog_step1(value: Boolean)  = PreferencesUtil.saveValue(FIRST_SHOW_HELP_DIALOG_STEP1,value)
    fun saveIsShowHelpDialog_step2(value: Boolean)  = PreferencesUtil.saveValue(FIRST_SHOW_HELP_DIALOG_STEP2,value)

    /**
     * Help, input and like flags default to true, so each dialog counts as due until a false is
     * saved.
     */
    fun getShowHelpDialog_step1() = PreferencesUtil.getBoolean(FIRST_SHOW_HELP_DIALOG_STEP1, true)
    fun getShowHelpDialog_step2() = PreferencesUtil.getBoolean(FIRST_SHOW_HELP_DIALOG_STEP2, true)
    fun saveIsShowFirstInputDialog(value: Boolean)  = PreferencesUtil.saveValue(FIRST_SHOW_INPUT_DIALOG,value)
    fun getIsShowFirstInputDialog():Boolean  = PreferencesUtil.getBoolean(FIRST_SHOW_INPUT_DIALOG, true)
    fun saveIsShowLikeDialog(value: Boolean)  = PreferencesUtil.saveValue(FIRST_SHOW_LIKE_DIALOG,value)
    fun getShowLikeDialog() = PreferencesUtil.getBoolean(FIRST_SHOW_LIKE_DIALOG, true)

}
