/*
 * Runs a two-step camera measurement. A back-camera preview fills the screen while MainPresenter
 * reads the sensors and pushes distance and height strings into updateUI. The OK button snapshots
 * the sensor data and advances the step kept in MainPresenter.sCurSteps: the first press moves
 * from distance to height, and the second hands the values and text to ResultActivity and closes
 * this screen. Back goes one stage back before finishing. The camera is bound only once camera
 * permission is held, either at start or after the delayed prompt is agreed to and granted. On
 * first use, a height input dialog and a chained pair of help dialogs appear.
 */
package com.vallelia.ruler.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.dotools.dtcommon.utils.PermissionAlertPopWin
import com.dotools.dtcommon.utils.PopwindowsManager
import com.dotools.umlibrary.UMPostUtils
import com.google.common.util.concurrent.ListenableFuture
import com.vallelia.ruler.R
import com.vallelia.ruler.StepsEnum
import com.vallelia.ruler.dialog.HelpDialog
import com.vallelia.ruler.utils.GlobalConfig
import com.vallelia.ruler.view.InputHeightDialog
import com.tools.permissions.library.DOPermissions
import java.util.HashMap
import java.util.concurrent.ExecutionException

/**
 * Implements MainContract.View so the presenter can push readings into updateUI, and the
 * DOPermissions callbacks so a granted camera request leads to initCamera.
 */
class MeasureActivity : BaseActivity(), MainContract.View, DOPermissions.DOPermissionsCallbacks {

    /**
     * Set by initCamera and read by ProvideCameraTask, so it must be assigned before that task
     * runs.
     */
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private var camera: Camera? = null
    private var cameraSelector: CameraSelector? = null
    private var previewUseCase: Preview? = null
    private var captureUseCase: ImageCapture? = null
    /**
     * Time of the last reading accepted by updateUI; because it starts at 0, the first reading
     * always passes.
     */
    private var lastTime: Long = 0
    /**
     * Minimum gap in milliseconds between readings accepted by updateUI.
     */
    private val time = 300

    var screenheight = 0
    var screenwidth = 0
    private var mMainPresenter: MainPresenter? = null
    private val okBtn by lazy { findViewById<ImageView>(R.id.okBtn) }

    //步骤提示信息控件
    private val txt_tips_msg_1 by lazy { findViewById<TextView>(R.id.txt_tips_msg_1) }
    private val txt_tips_msg_2 by lazy { findViewById<TextView>(R.id.txt_tips_msg_2) }
    private val txt_step1 by lazy { findViewById<TextView>(R.id.txt_step1) }
    private val txt_line1 by lazy { findViewById<TextView>(R.id.txt_line1) }
    private val txt_step2 by lazy { findViewById<TextView>(R.id.txt_step2) }

    private val goal by lazy { findViewById<ImageView>(R.id.goal) }

    private val inputHLayout by lazy { findViewById<LinearLayout>(R.id.inputHLayout) }
    private val input_height by lazy { findViewById<TextView>(R.id.input_height) }
    private val backLayout by lazy { findViewById<LinearLayout>(R.id.backLayout) }
    private val backTitle by lazy { findViewById<TextView>(R.id.backTitle) }
    private val helpimg by lazy { findViewById<ImageView>(R.id.helpimg) }

    var mPreviewView: PreviewView? = null
    /**
     * Latest distance and height texts taken by updateUI for the current step; they are passed to
     * ResultActivity and cleared when returning to the distance step.
     */
    var disStr = ""
    var heightStr = ""

    /**
     * Given to MainPresenter at creation; separate from handler, which only carries the delayed
     * permission prompt.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = Handler()
    var mMediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_measure_main)
        initScreenSize()
        // The presenter is created before initView and the calls below, and every later !! on
        // mMainPresenter relies on this order.
        mMainPresenter = MainPresenter(mHandler)
        initView()
        // Registers this activity as the receiver of readings, which arrive in updateUI.
        mMainPresenter!!.setDataCallBack(this)
        mMainPresenter!!.initSensor(this)
        MainPresenter.sCurSteps = StepsEnum.GET_DISTANCE //初始化的时候，定在第一步
        // Shutter sound played on OK when MainPresenter.sIsShutterSound is set; released in
        // onDestroy.
        mMediaPlayer = MediaPlayer.create(this, R.raw.okring)
        if (DOPermissions.getInstance().hasPermission(this, *REQUIRED_PERMISSIONS)) {
            initCamera()
        } else {
            // Without permission, the prompt waits one second, then requests the camera through
            // DOPermissions with CODE_CAMERA; a grant comes back in onPermissionsGranted, which
            // binds the camera.
            handler.postDelayed({
                PopwindowsManager.getInstance().showPermissionPopWin(this, "测距功能需要相机权限，请授权!", object : PermissionAlertPopWin.onClickCallback {
                    override fun onClickAgree() {
                        PopwindowsManager.getInstance().dismissPermissionPopWin()
                        DOPermissions.getInstance().getPermissions(this@MeasureActivity, "测距功能需要相机权限，请授权!", CODE_CAMERA, *REQUIRED_PERMISSIONS)
                    }
                })
            }, 1000)
        }
        // First-run users enter their height before measuring, and confirming that dialog then
        // opens the help sequence.
        if (GlobalConfig.getFirstMeasure(this)) {
            showInputDialog()
        }
    }


    /**
     * Only carries the delayed permission prompt; onDestroy clears it so the prompt cannot run
     * after the activity is gone.
     */
    private val handler: Handler = Handler()

    private fun initView() {
        mPreviewView = findViewById<PreviewView>(R.id.camera_surface_view)
        inputHLayout.setOnClickListener {
            UMPostUtils.onEvent(this, "bjsgs")
            UMPostUtils.onEvent(this, "measure_length_height_click")
            showInputDialog()
        }

        // The label is built from the stored static height truncated to whole centimetres, e.g.
        // 172.6 shows as 172cm.
        input_height.text = "身高: ${MainPresenter.sHeight.toInt()}cm"
        okBtn.setOnClickListener {
            //发出音频提示
            if (MainPresenter.sIsShutterSound) {
                mMediaPlayer?.start()
            }
            // The snapshot is taken while sCurSteps still names the step being confirmed; the step
            // switch follows.
            mMainPresenter!!.snapshotSensorData()
            // GET_DISTANCE advances to the height step; GET_HEIGHT and HEIGHT_AFTER both go
            // through Steps_HeightAfter to the result screen; any other step ignores the press.
            when (MainPresenter.sCurSteps) {
                StepsEnum.GET_DISTANCE -> {
                    Steps_getHeight()
                    UMPostUtils.onEvent(this, "cldybqddjs")
                }
                StepsEnum.GET_HEIGHT -> {
                    Steps_HeightAfter()
                    UMPostUtils.onEvent(this, "cldebqddjs")
                }
                StepsEnum.HEIGHT_AFTER -> {
                    Steps_HeightAfter()
                }
                else -> {
                }
            }
        }

        helpimg.setOnClickListener {
            UMPostUtils.onEvent(this, "clbzdjs")
            showHelpDialog()
        }

        // The back arrow mirrors onBackPressed: it moves one step back from the height stages and
        // otherwise closes the screen.
        backLayout.setOnClickListener {
            when (MainPresenter.sCurSteps) {
                StepsEnum.GET_HEIGHT -> {
                    Steps_getDistance()
                }
                StepsEnum.HEIGHT_AFTER -> {
                    Steps_getHeight()
                }
                else -> {
                    finish()
                }
            }
        }
    }

    private fun initCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread once the provider future completes, so binding
        // happens there.
        cameraProviderFuture?.addListener(ProvideCameraTask(CameraSelector.LENS_FACING_BACK), ContextCompat.getMainExecutor(this))
    }

    /**
     * Distance and height numbers come from MainPresenter's static fields and the texts from
     * disStr and heightStr. finish() removes this screen, so going back from the result does not
     * return here.
     */
    private fun jumpResultActivity(isSkip: Boolean) {
        val intent = Intent(this, ResultActivity::class.java)
        intent.putExtra("dis", MainPresenter.sCurDistance)
        intent.putExtra("height", MainPresenter.sCurHeight)
        intent.putExtra("disStr", disStr)
        intent.putExtra("heightStr", heightStr)
        intent.putExtra("isSkip", isSkip)
        startActivity(intent)
        finish()
    }

    /**
     * Restores the distance step by putting the two step backgrounds back, showing the first tip
     * and dropping texts captured in an earlier attempt.
     */
    private fun Steps_getDistance() {
        mMainPresenter!!.setSteps(StepsEnum.GET_DISTANCE)
        backTitle.text = "测距离"
        txt_step1.setBackgroundResource(R.drawable.step1_radius_bg)
        txt_step2.setBackgroundResource(R.drawable.step2_radius_bg)
        txt_tips_msg_1.visibility = View.VISIBLE
        txt_tips_msg_2.visibility = View.GONE
        disStr = ""
        heightStr = ""
    }

    private fun Steps_DistanceAfter() {
        mMainPresenter!!.setSteps(StepsEnum.DISTANCE_AFTER)
    }

    /**
     * Sets the backgrounds the other way round from Steps_getDistance and shows the second tip;
     * disStr is kept, so the distance text carries through to the result.
     */
    private fun Steps_getHeight() {
        mMainPresenter!!.setSteps(StepsEnum.GET_HEIGHT)
        txt_step1.setBackgroundResource(R.drawable.step2_radius_bg)
        txt_step2.setBackgroundResource(R.drawable.step1_radius_bg)
        txt_tips_msg_1.visibility = View.GONE
        txt_tips_msg_2.visibility = View.VISIBLE
        backTitle.text = "测高度"
    }

    /**
     * Sets the presenter step to DISTANCE_AFTER before leaving for the result screen with isSkip
     * false.
     */
    private fun Steps_HeightAfter() {
        mMainPresenter!!.setSteps(StepsEnum.DISTANCE_AFTER)
        jumpResultActivity(false)
    }

    override fun onBackPressed() {
        if (MainPresenter.sCurSteps == StepsEnum.GET_HEIGHT) {
            Steps_getDistance()
        } else if (MainPresenter.sCurSteps == StepsEnum.HEIGHT_AFTER) {
            Steps_getHeight()
        } else {
            finish()
        }
    }

    /**
     * On first measure, two dialogs are chained: closing the distance help opens the height help,
     * and only closing that one clears the first-measure flag, so the chain repeats until it is
     * closed through. Otherwise a single dialog for the current step is shown, with the step's
     * enum ordinal as its index.
     */
    private fun showHelpDialog() {
        if (GlobalConfig.getFirstMeasure(this)) {
            HelpDialog(this).setStep(StepsEnum.GET_DISTANCE.ordinal).setOnClick(object : HelpDialog.OnCloseListener {
                override fun onClick() {
                    HelpDialog(this@MeasureActivity).setStep(StepsEnum.GET_HEIGHT.ordinal).setOnClick(object : HelpDialog.OnCloseListener {
                        override fun onClick() {
                            GlobalConfig.setFirstMeasure(this@MeasureActivity, false)
                        }
                    }).show()
                }
            }).show()
        } else {
            HelpDialog(this).setStep(MainPresenter.sCurSteps.ordinal).show()
        }
    }


    //显示引导
    private fun showGuide() {
        when (MainPresenter.sCurSteps) {
            StepsEnum.GET_DISTANCE -> {
                if (MainPresenter.sIsNextHelp_step1) {
                    mMainPresenter!!.noNextShowHelp_step1()
                    showHelpDialog()
                }
            }
            StepsEnum.GET_HEIGHT -> {
                if (MainPresenter.sIsNextHelp_step2) {
                    mMainPresenter!!.noNextShowHelp_step2()
                    showHelpDialog()
                    GlobalConfig.setFirstMeasure(this, false)
                }
            }
            else -> {
            }
        }
    }

    //显示输入身高Dialog
    private fun showInputDialog() {
        InputHeightDialog(this, object : InputHeightDialog.OnOkListener {
            override fun onOKClick(height: String, dialog: Dialog) {
                // An empty field stores 0 and any other text is parsed as a float. The new value
                // then goes to the presenter through updatePhoneHeight and saveInputDialogData
                // before the label and the analytics event are updated.
                MainPresenter.sHeight = if (TextUtils.isEmpty(height)) 0f else height.toFloat()
                mMainPresenter?.updatePhoneHeight()
                mMainPresenter?.saveInputDialogData(MainPresenter.sHeight)
                input_height.text = "身高: ${MainPresenter.sHeight.toInt()}cm"
                val map: MutableMap<String, String> = HashMap()
                map["height"] = MainPresenter.sHeight.toString()
                UMPostUtils.onEventMap(this@MeasureActivity, "height", map)
                dialog.dismiss()
                // Help follows only while the first-measure flag is still set.
                if (GlobalConfig.getFirstMeasure(this@MeasureActivity))
                    showHelpDialog()
            }
        }).show()
    }

    /**
     * Readings that arrive within 300 ms of the last accepted one are dropped. Example: with one
     * accepted at 1000 ms, a reading at 1200 ms is ignored (200 is not > 300), and one at 1301 ms
     * is taken and becomes the new lastTime. Only the value for the current step is stored; in
     * other steps the timer just resets.
     */
    override fun updateUI(bundle: Bundle) {
        if (System.currentTimeMillis() - lastTime > time) {
            val disStr = bundle.getString("distance")
            val height = bundle.getString("height")
            when (MainPresenter.sCurSteps) {
                StepsEnum.GET_DISTANCE -> {
                    this.disStr = disStr.toString()
                    // Text containing "MAX" dims the OK background to alpha 100 of 255, and
                    // anything else restores full opacity; only the look changes, and the click
                    // listener still runs.
                    if (disStr!!.contains("MAX")) {
                        okBtn.background.alpha = 100
                    } else {
                        okBtn.background.alpha = 255
                    }

                }
                StepsEnum.GET_HEIGHT -> {
                    heightStr = height.toString()
                    if (height!!.contains("MAX")) {
                        okBtn.background.alpha = 100
                    } else {
                        okBtn.background.alpha = 255
                    }
                }
                else -> {
                }
            }
            lastTime = System.currentTimeMillis()
        }
    }

    /**
     * Replaces the presenter that the lifecycle methods and click handlers use.
     */
    override fun setPresenter(presenter: MainPresenter) {
        mMainPresenter = presenter
    }

    /**
     * Sensors run only while the activity is in the foreground: they resume here and stop in
     * onPause.
     */
    override fun onResume() {
        super.onResume()
        mMainPresenter!!.sensorResume()
    }

    override fun onPause() {
        super.onPause()
        mMainPresenter!!.sensorStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMediaPlayer?.release()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Stores the raw display size in pixels once, at creation.
     */
    private fun initScreenSize() {
        val wManager = this.windowManager
        screenwidth = wManager.defaultDisplay.width
        screenheight = wManager.defaultDisplay.height
    }

    private val CODE_CAMERA = 111
    val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA)

    /**
     * Results are handed to DOPermissions, whose callbacks this class implements below.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        initCamera()
    }

    /**
     * A refusal leaves the camera unbound, and nothing else changes.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    /**
     * Runs after the provider future has completed, so get() returns at once or throws its failure
     * wrapped in ExecutionException; that is only printed, and no camera gets bound.
     */
    inner class ProvideCameraTask(private val lensFacing: Int) : Runnable {
        override fun run() {
            try {
                val cameraProvider = cameraProviderFuture!!.get()
                bindUseCases(cameraProvider, lensFacing)
            } catch (e: ExecutionException) {
                // Handle any errors (including cancellation) here.
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        fun bindUseCases(
            cameraProvider: ProcessCameraProvider, lensFacing: Int) {
            // Unbinding first stops a repeat call, such as one after a later grant, from binding
            // use cases twice to the same lifecycle.
            cameraProvider.unbindAll()
            cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

            // Build and bind the camera use cases
            previewUseCase = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()

            // Deferred with post so the PreviewView has been laid out and its width and height can
            // serve as the capture target resolution.
            mPreviewView!!.post {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                } else {
                    captureUseCase = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).setTargetResolution(Size(mPreviewView!!.width, mPreviewView!!.height)).build()
                }
                // Binding to this activity ties camera start and stop to its lifecycle; frames
                // reach the view only after the surface provider is attached.
                camera = cameraProvider.bindToLifecycle(this@MeasureActivity, cameraSelector!!, previewUseCase, captureUseCase)
                previewUseCase?.setSurfaceProvider(
                    mPreviewView?.createSurfaceProvider(camera!!.cameraInfo))
            }
        }

    }
}
