/*
 * Draws a half-circle protractor and turns touches into the angle of its moving arm. Each draw
 * places the centre at the middle of the bottom edge, with ticks every 10°, the fixed arm at 0°
 * and the moving arm at angle. A touch works out the angle from that same centre, stores it,
 * reports it through onAngleChanged and asks for a redraw.
 */
package com.vallelia.ruler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * A half-circle protractor centred on the bottom edge. Its fixed arm lies at 0°; a touch or drag
 * sets the other arm, from 0° to 180°.
 */
class ProtractorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.YELLOW
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }
    var angle = 90
        private set
    var onAngleChanged: ((Int) -> Unit)? = null

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height.toFloat()
        // Takes 90% of the smaller of half the width and the full height, so the half circle fits
        // inside both.
        val r = min(cx, cy) * 0.9f
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 180f, 180f, false, paint)
        // Ticks every 30° start further in, which makes them longer than the others.
        for (a in 0..180 step 10) {
            val rad = Math.toRadians(a.toDouble())
            val inner = if (a % 30 == 0) r * 0.88f else r * 0.94f
            // Y is subtracted because screen y grows downward, so positive angles rise above the
            // baseline.
            canvas.drawLine(cx + inner * cos(rad).toFloat(), cy - inner * sin(rad).toFloat(),
                cx + r * cos(rad).toFloat(), cy - r * sin(rad).toFloat(), paint)
        }
        canvas.drawLine(cx, cy, cx + r, cy, paint)
        val rad = Math.toRadians(angle.toDouble())
        canvas.drawLine(cx, cy, cx + r * cos(rad).toFloat(), cy - r * sin(rad).toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Example: a touch 100 px left of the centre and 100 px above the bottom gives atan2(100,
        // -100), which is 135°.
        val degrees = Math.toDegrees(atan2((height - event.y).toDouble(), (event.x - width / 2f).toDouble()))
        // Touches below the baseline give negative angles, which the clamp turns into 0°.
        angle = degrees.roundToInt().coerceIn(0, 180)
        onAngleChanged?.invoke(angle)
        invalidate()
        return true
    }
}
