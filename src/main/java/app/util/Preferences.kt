/*
 * Reads and writes one private preferences file, choosing the typed getter or putter from the
 * runtime type of the default or of the value.
 */
package app.util

import android.content.Context

/**
 * The app's SharedPreferences: a value is read back as the type of its default.
 */
object Preferences {

    private const val FILE = "ailight"

    @Suppress("UNCHECKED_CAST")
    fun <T> get(context: Context, key: String, default: T): T {
        val sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        // Only Int, Boolean, and String or null are handled; any other type fails the String cast.
        return when (default) {
            is Int -> sp.getInt(key, default)
            is Boolean -> sp.getBoolean(key, default)
            else -> sp.getString(key, default as String?)
        } as T
    }

    fun <T> put(context: Context, key: String, value: T) {
        val editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value as String?)
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }
}
