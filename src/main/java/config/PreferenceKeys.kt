/*
 * Holds a fixed preferences key string behind a function.
 */
package config

object PreferenceKeys {

    /** Written by the agreement dialog (1 agreed, 0 refused), read by the splash. */
    fun agreementKey() = "agreement"
}
