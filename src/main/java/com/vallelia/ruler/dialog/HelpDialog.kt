/*
 * Shows a help screen whose background image depends on the step chosen before the dialog is
 * shown, and closes when the user taps the button. The setters return the dialog so they can be
 * chained. They must run before onCreate, because initView reads step and wires the button only
 * once. The optional listener runs just before dismissal.
 */
package com.vallelia.ruler.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import com.vallelia.ruler.R
import com.vallelia.ruler.StepsEnum

class HelpDialog : Dialog {
    private var mContext: Context? = null
    /**
     * Compared against StepsEnum ordinals; any value other than those of GET_DISTANCE or
     * GET_HEIGHT keeps the layout's default background.
     */
    private var step = 1
    private var listener: OnCloseListener? = null
    private var title: String? = null

    private val layout_help by lazy { findViewById<RelativeLayout>(R.id.layout_help) }
    private val iknowBtn by lazy { findViewById<Button>(R.id.iknowBtn) }

    interface OnCloseListener {
        fun onClick()
    }

    fun setTitle(title: String): HelpDialog {
        this.title = title
        return this
    }

    fun setOnClick(listener: OnCloseListener): HelpDialog {
        this.listener = listener
        return this
    }

    fun setStep(step: Int): HelpDialog {
        this.step = step
        return this
    }

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_help)
        // Outside taps do not close the dialog, so the button is the way to fire the listener.
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        if (StepsEnum.GET_DISTANCE.ordinal == step) {
            layout_help.setBackgroundResource(R.drawable.img_step1_help)
        } else if (StepsEnum.GET_HEIGHT.ordinal == step) {
            layout_help.setBackgroundResource(R.drawable.img_step2_help)
        }

        iknowBtn.setOnClickListener {
            if (listener != null) {
                listener?.onClick()
            }
            dismiss()
        }
    }

}
