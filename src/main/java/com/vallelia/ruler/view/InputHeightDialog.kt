/*
 * Shows a height-entry dialog, pre-filled from MainPresenter.sHeight, and passes an accepted value
 * to an OnOkListener. onCreate inflates the layout before initView wires the views. The OK button
 * validates the text and hands it to the listener, which decides whether to close the dialog.
 */
package com.vallelia.ruler.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.vallelia.ruler.R
import com.vallelia.ruler.activity.MainPresenter

class InputHeightDialog  : Dialog {
    /**
     * Without a listener, OK still validates but nobody is notified and the dialog stays open.
     */
    constructor(context: Context):super(context){
        mContext = context;
    }

    constructor(context: Context,listener: OnOkListener):super(context){
        mContext = context;
        this.listener = listener;
    }

    /**
     * These lazy lookups must not be read before onCreate has set the content view.
     */
    private val okBtn : Button by lazy { findViewById<Button>(R.id.okBtn) }
    private val layout_edit : FrameLayout by lazy { findViewById<FrameLayout>(R.id.layout_edit) }
    private val height_edit : EditText by lazy { findViewById<EditText>(R.id.height_edit) }
    private val banner : ImageView by lazy { findViewById<ImageView>(R.id.banner) }
    private val cannelBtn : ImageView by lazy { findViewById<ImageView>(R.id.cannelBtn) }
    private val txt_msg:TextView by lazy { findViewById<TextView>(R.id.txt_msg) }
    private var title: String? = null
    private var mContext: Context? = null
    private var step = 1
    private var listener: OnOkListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_height_edit)
        setCanceledOnTouchOutside(false)
        initView()
    }
    private val MAX_HEIGHT = 250
    private fun initView() {
        // toInt drops any fractional part, so only whole centimetres are shown.
        height_edit.setText(MainPresenter.sHeight.toInt().toString())
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        height_edit.isFocusable = true
        height_edit.isFocusableInTouchMode = true
        height_edit.requestFocus()
        // The keyboard is requested half a second later, once the window is up and the field has
        // focus.
        Handler().postDelayed(Runnable {
            val imm = height_edit.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(height_edit, 0)
        }, 500)

        cannelBtn.setOnClickListener(View.OnClickListener {
            this.dismiss()
        })
        okBtn.setOnClickListener(View.OnClickListener {  try{
            // Empty or non-numeric text makes parseInt throw; the catch swallows it, so OK does
            // nothing.
            val v = Integer.parseInt(height_edit.text.toString())
            // Only the upper bound is checked: 251 is rejected, 250 passes.
            if(v>MAX_HEIGHT){
                Toast.makeText(context,"身高最高不可超过${MAX_HEIGHT}cm",Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            // The listener gets the raw text, not the parsed number, plus this dialog so it can
            // dismiss it.
            listener?.onOKClick(height_edit.text.toString(),this)}catch (e:Exception){} })

    }

    interface OnOkListener {
        fun onOKClick(edit: String, dialog: Dialog)

    }
}
