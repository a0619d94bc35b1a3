/*
 * An immutable menu entry. The three-argument constructor uses one icon for both the normal and
 * the selected state.
 */
package model

/**
 * One entry of a mode menu: its label, its icon (and the icon shown while it is selected, for the
 * mode list), and the value sent to the device when it is picked.
 */
class ColorItem(val name: String, val imageRes: Int, val selectedImageRes: Int, val value: Int) {

    constructor(name: String, imageRes: Int, value: Int) : this(name, imageRes, imageRes, value)
}
