/*
 * Shows a loading message on a transparent window that outside taps cannot dismiss.
 */
package com.vallelia.ruler.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.vallelia.ruler.R

class LoadingDialog(context: Context, msg: String) : Dialog(context) {
    var msg: String = ""
    var callback: DialogCallBack? = null

    init {
        this.msg = msg
        this.callback = callback
    }

    interface DialogCallBack {
        fun onOk()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a transparent window background, only the layout's own drawing is visible around
        // the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        // The message is read only here, so changing msg after the first show does not update the
        // text.
        findViewById<TextView>(R.id.msgText).text = msg
    }
}
