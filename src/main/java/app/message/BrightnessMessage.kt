package app.message

/**
 * One notification from the light controller: data holds the bytes as unsigned ints.
 */
class BrightnessMessage(val data: IntArray, val bytes: ByteArray)
