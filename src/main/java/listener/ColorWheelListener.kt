/*
 * One callback that receives the packed colour int and the two flags ColorWheelView passes.
 */
package listener

/**
 * Told of each colour change of a ColorWheelView: fromUser for a touch, force when the change
 * must not be throttled (the touch was released, or the colour was set from code).
 */
interface ColorWheelListener {
    fun onColorChanged(color: Int, fromUser: Boolean, force: Boolean)
}
