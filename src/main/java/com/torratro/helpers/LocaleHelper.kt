/*
 * Returns a context wrapper whose configuration uses a requested language and also makes that
 * language the JVM default locale. It reads or writes the configuration's locale through the API
 * 24+ locale list or the older single field, chosen by SDK version.
 */
package com.torratro.helpers

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object LocaleHelper {

    fun wrap(context: Context, language: String): ContextWrapper {
        val res = context.getResources()
        val config: Configuration = res.getConfiguration()!!
        val sysLocale: Locale = getSysLocale(config)
        // An empty language, or one matching the current primary locale's language, leaves the
        // configuration unchanged, though a new context is still created.
        if (language != "" && sysLocale.language != language) {
            val locale = Locale(language)
            Locale.setDefault(locale)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) setSystemLocale(config, locale)
            else setSystemLocaleLegacy(config, locale)
        }
        return ContextWrapper(context.createConfigurationContext(config))
    }

    @JvmStatic
    fun getSysLocale(config: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) getSystemLocale(config)
        else getSystemLocaleLegacy(config)

    // LEGACY WAY ( SDK < 24 )
    @JvmStatic
    fun getSystemLocaleLegacy(config: Configuration): Locale = config.locale

    /**
     * The first entry of the locale list is treated as the primary locale.
     */
    fun getSystemLocale(config: Configuration): Locale = config.locales[0]

    // LEGACY WAY ( SDK < 24 )
    private fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
        config.locale = locale
    }

    fun setSystemLocale(config: Configuration, locale: Locale) {
        config.setLocale(locale)
    }
}
