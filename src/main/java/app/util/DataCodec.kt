/*
 * Converts device frames: bytes to unsigned ints (-1 becomes 255), ints to and from two-digit hex
 * strings, and ints to text.
 */
package app.util

/**
 * Conversions between the device's bytes and the ints the app works with.
 */
object DataCodec {

    @JvmStatic
    fun bytesToInts(bytes: ByteArray): IntArray = IntArray(bytes.size) { bytes[it].toInt() and 0xFF }

    /** Two hex digits per value, as stringToBytes reads them back. */
    @JvmStatic
    fun intsToString(values: IntArray): String = values.joinToString("") { "%02X".format(it and 0xFF) }

    /**
     * A trailing odd character is dropped; for example, "FF0A" gives bytes -1 and 10. Non-hex
     * input throws NumberFormatException.
     */
    @JvmStatic
    fun stringToBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /** The values as UTF-8 text, up to the first 0. */
    @JvmStatic
    fun toText(values: IntArray): String {
        val end = values.indexOf(0).let { if (it < 0) values.size else it }
        return String(ByteArray(end) { values[it].toByte() }, Charsets.UTF_8)
    }
}
