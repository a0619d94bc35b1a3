/*
 * Draws a hue/saturation wheel and turns touches into colours. onSizeChanged fits the radius and
 * builds the shader, onTouchEvent maps a point to HSV and then to ARGB, and onDraw places a dot at
 * the hue's angle and the saturation's distance. The colour is kept twice, in hsv for the dot's
 * position and in color for its fill and for listeners; setColor and touches update both.
 */
package com.rensarix.ailight.component.pickColor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import listener.ColorWheelListener
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * A hue/saturation wheel: the angle picks the hue, the distance from the centre the saturation.
 * A dot marks the selected colour; listeners hear every change.
 */
class ColorWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val listeners = mutableListOf<ColorWheelListener>()
    private val wheelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The dot's radius in pixels (10dp), also kept as the margin between the wheel and the view's
     * edge.
     */
    private val dotRadius = 10 * resources.displayMetrics.density
    private val hsv = floatArrayOf(0f, 0f, 1f)
    private var color = Color.WHITE
    private var radius = 0f

    fun subscribe(listener: ColorWheelListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unsubscribe(listener: ColorWheelListener) {
        listeners.remove(listener)
    }

    /** Moves the selector to [color]; listeners are told only when the colour changes. */
    fun setColor(color: Int, fromUser: Boolean, force: Boolean) {
        Color.colorToHSV(color, hsv)
        invalidate()
        if (color != this.color) {
            this.color = color
            notifyListeners(fromUser, force)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // For example, 300 by 200 px at density 2 gives dotRadius 20 and radius 100 - 20 = 80.
        radius = min(w, h) / 2f - dotRadius
        if (radius <= 0f) return
        val hues = intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED)
        // White at the centre fades to clear at the rim and is drawn over the hue sweep, so
        // saturation grows with distance as onTouchEvent assumes. The seven colours sit 60 degrees
        // apart, like HSV hues.
        wheelPaint.shader = ComposeShader(
            SweepGradient(w / 2f, h / 2f, hues, null),
            RadialGradient(w / 2f, h / 2f, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP),
            PorterDuff.Mode.SRC_OVER
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (radius <= 0f) return
        canvas.drawCircle(width / 2f, height / 2f, radius, wheelPaint)
        val angle = Math.toRadians(hsv[0].toDouble())
        val x = width / 2f + (cos(angle) * hsv[1] * radius).toFloat()
        val y = height / 2f + (sin(angle) * hsv[1] * radius).toFloat()
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = color
        canvas.drawCircle(x, y, dotRadius, dotPaint)
        dotPaint.style = Paint.Style.STROKE
        dotPaint.strokeWidth = dotRadius / 4
        dotPaint.color = Color.WHITE
        canvas.drawCircle(x, y, dotRadius, dotPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (radius <= 0f) return false
        val dx = event.x - width / 2f
        val dy = event.y - height / 2f
        // Screen y grows downward, so angles run clockwise like the sweep. A touch straight above
        // the centre gives -90, and adding 360 then taking mod 360 gives 270.
        hsv[0] = ((Math.toDegrees(atan2(dy, dx).toDouble()) + 360) % 360).toFloat()
        // Touches outside the wheel clamp to full saturation.
        hsv[1] = min(hypot(dx, dy) / radius, 1f)
        hsv[2] = 1f
        color = Color.HSVToColor(hsv)
        invalidate()
        // Every move reports fromUser, and force is set only on ACTION_UP.
        notifyListeners(true, event.actionMasked == MotionEvent.ACTION_UP)
        return true
    }

    private fun notifyListeners(fromUser: Boolean, force: Boolean) {
        // Iterating over a copy lets a listener unsubscribe inside its callback.
        listeners.toList().forEach { it.onColorChanged(color, fromUser, force) }
    }
}
