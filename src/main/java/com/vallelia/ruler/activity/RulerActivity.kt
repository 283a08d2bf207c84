/*
 * Opens a screen whose layout holds the ruler, and closes it when the back arrow is tapped; the
 * screen's own code sets no state of its own.
 */
package com.vallelia.ruler.activity

import android.os.Bundle
import android.widget.ImageView
import com.vallelia.ruler.R

/**
 * An on-screen ruler in real units; see RulerView.
 */
class RulerActivity : BaseActivity() {
    private val imgBack by lazy { findViewById<ImageView>(R.id.img_back) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ruler)
        imgBack.setOnClickListener { finish() }
    }
}
