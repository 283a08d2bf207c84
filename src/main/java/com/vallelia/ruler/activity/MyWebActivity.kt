package com.vallelia.ruler.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.vallelia.ruler.R

/**
 * Shows the privacy policy when the isPrivacy extra is true, else the user agreement, from the
 * pages that ship in the app's assets.
 */
class MyWebActivity : BaseActivity() {
    private val txtTitle by lazy { findViewById<TextView>(R.id.txt_title) }
    private val webView by lazy { findViewById<WebView>(R.id.web_view) }
    private val imgBack by lazy { findViewById<ImageView>(R.id.img_back) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val isPrivacy = intent.getBooleanExtra("isPrivacy", false)
        txtTitle.text = if (isPrivacy) "隐私政策" else "用户协议"
        webView.loadUrl(if (isPrivacy) "file:///android_asset/privacy.html" else "file:///android_asset/agreement.html")
        imgBack.setOnClickListener { finish() }
    }
}
