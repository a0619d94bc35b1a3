/*
 * Reads the language part of the default locale each time it is called.
 */
package app.util;

import java.util.Locale;

public final class LanguageUtils {

    /** The language code of the device's locale, such as "zh" or "en". */
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
