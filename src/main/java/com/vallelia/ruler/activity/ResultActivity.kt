/*
 * Shows the final distance and height strings passed in the launching Intent and offers restarting
 * or finishing. The height row is hidden when the isSkip extra is true or absent. Reset starts
 * MeasureActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this screen. Finish closes it unless the
 * like-dialog flag is still set, in which case the first press only clears that flag and the next
 * press closes it. Analytics events go through UMPostUtils on display and on each button.
 */
package com.vallelia.ruler.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.dotools.umlibrary.UMPostUtils
import com.vallelia.ruler.R
import java.text.DecimalFormat

class ResultActivity : BaseActivity() {
    private val backLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.backLayout) }
    private val result_dis: TextView by lazy { findViewById<TextView>(R.id.result_dis) }
    private val result_height: TextView by lazy { findViewById<TextView>(R.id.result_height) }
    private val resetBtn: Button by lazy { findViewById<Button>(R.id.resetBtn) }
    private val finishBtn: Button by lazy { findViewById<Button>(R.id.finishBtn) }
    private val fnum=DecimalFormat("##0.00");
    private var mModel:MainModel = MainModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.result_layout)
        UMPostUtils.onEvent(this,"result_show")
        backLayout.setOnClickListener{finish()}
        UMPostUtils.onEvent(this,"cljgzss")
        initView()
    }

    private fun initView() {
        var distance=0.0f
        var height=0.0f
        var isSkip=true
        var strDis:String?=""
        var strHeight:String?=""
        // Shows the preformatted disStr and heightStr extras with an m suffix. Because isSkip
        // defaults to true, the height row stays visible only if the caller passes false.
        if (intent!=null){
            distance=intent.getFloatExtra("dis",0.0f)
            height=intent.getFloatExtra("height",0.0f)
            isSkip=intent.getBooleanExtra("isSkip",true)
            strDis=intent.getStringExtra("disStr")
            strHeight=intent.getStringExtra("heightStr")
            result_dis.text="${strDis}m"
            result_height.text="${strHeight}m"
            if (isSkip)  {result_height.visibility= View.GONE}
        }
        resetBtn.setOnClickListener {
            UMPostUtils.onEvent(this,"cxcldjs")
             resetMeasure()
        }
        finishBtn.setOnClickListener {
            if (!showLikeDialog()){
                UMPostUtils.onEvent(this,"result_finish_click")
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
            }
        }
    }

    /**
     * Returns true only while the stored flag is still true, saving false at the same time, so
     * later calls return false and let Finish close the screen.
     */
    private fun showLikeDialog():Boolean{
        if(mModel.getShowLikeDialog()){
            UMPostUtils.onEvent(this,"likeon_show")
            mModel.saveIsShowLikeDialog(false)
            return true
        }
        return false
    }

    private fun format(value:Float):String{
        return fnum.format(value)
    }


    private fun resetMeasure(){
        // If MeasureActivity is already in the task, CLEAR_TOP closes the activities above it, so
        // measuring restarts from that entry.
        startActivity(Intent(this, MeasureActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
