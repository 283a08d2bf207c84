package com.vallelia.ruler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A ruler down the screen's left edge: a tick each millimetre, longer ones each half and whole
 * centimetre, numbered in centimetres.
 */
class RulerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = 2f
        textSize = 32f
    }

    /**
     * Spacing from the display's real vertical density (dots per inch), so a centimetre on the
     * screen is a centimetre.
     */
    val pxPerMm: Float = resources.displayMetrics.ydpi / 25.4f

    override fun onDraw(canvas: Canvas) {
        var mm = 0
        while (mm * pxPerMm <= height) {
            val y = mm * pxPerMm
            val length = when {
                mm % 10 == 0 -> 80f
                mm % 5 == 0 -> 56f
                else -> 32f
            }
            canvas.drawLine(0f, y, length, y, paint)
            if (mm % 10 == 0) canvas.drawText("${mm / 10}", length + 8f, y + paint.textSize / 3, paint)
            mm++
        }
    }
}
