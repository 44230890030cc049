package com.cytanex.mywaterapp.other

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.content.edit
import com.cytanex.mywaterapp.MWApplication
import java.util.Locale

object LocaleHelper {
    /**
     * Region codes use the Android resource qualifier form, as in "pt-rBR", which Locale cannot
     * parse, so they are mapped by hand below.
     */
    private val LANGUAGES = arrayOf("ar", "en", "da", "de", "es-rES", "fr", "hi-rIN", "it", "ja", "ko", "nl", "pl", "pt-rBR", "ru", "zh-rCN")

    /**
     * Метод для получения в массиве всех языков
     *
     * @return массив языков
     */
    val languages: Array<String>
        get() = LANGUAGES

    /**
     * Метод получения всех языков на языке приложения
     * @param allowBlank не используется
     * @return строковый массив всех языков приложения
     */
    fun getDisplayNames(allowBlank: Boolean = false): Array<String> {
        val display = ArrayList<String>(LANGUAGES.size)

        for (i in LANGUAGES.indices) {
            // These indices are the positions of the region codes in LANGUAGES. Reordering the
            // array means updating them.
            val locale = when (i) {
                4 -> Locale("es", "ES")
                6 -> Locale("hi", "IN")
                12 -> Locale("pt", "BR")
                14 -> Locale("zh", "CN")
                else -> Locale(LANGUAGES[i])
            }
            // displayName is localized in the current default locale, so names follow the last
            // setLanguage call.
            val formatted = locale.displayName
            display.add(formatted.capitalize())
        }
        return display.toTypedArray()
    }

    /**
     * Метод получения языка из настроек
     *
     * @param context контекст
     * @return язык приложения
     */
    @JvmStatic
    fun getSelectedLanguage(context: Context): String {
        val defaultLanguage = Locale.getDefault().language
        // The stored value is the raw code from LANGUAGES, such as "zh-rCN", not a Locale tag.
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString(
                "LocaleHelper.SelectedLanguage",
                defaultLanguage
            )!!
    }

    @JvmStatic
    fun isArabic(): Boolean {
        val context = MWApplication.appContext
        return getSelectedLanguage(context).equals(
            Locale("ar").language,
            ignoreCase = true
        )
    }

    /**
     * Метод для обертки контекста с установленным языком
     *
     * @param context контекст
     * @return контекст c установленным языком
     */
    @JvmStatic
    fun wrapWithSavedLanguage(context: Context): Context {
        val language = getSelectedLanguage(context)
        return setLanguage(context, language)
    }

    /**
     * Метод установки языка в контексте
     *
     * @param context текущий контекст
     * @param language устанавливаемый язык
     * @return новый контекст с установленным языком
     */
    @JvmStatic
    fun setLanguage(context: Context, language: String): Context {

        // The choice is saved before it is applied, so wrapWithSavedLanguage can restore it later.
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit {
                putString("LocaleHelper.SelectedLanguage", language)
            }

        val locale = when (language) {
            "es-rES" -> Locale("es", "ES")
            "hi-rIN" -> Locale("hi", "IN")
            "pt-rBR" -> Locale("pt", "BR")
            "zh-rCN" -> Locale("zh", "CN")
            else -> Locale(language)
        }
        // This changes the default locale for the whole process, not only for the returned
        // context.
        Locale.setDefault(locale)

        // From API 24 a new configured Context is returned. Older versions update the shared
        // Resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val configuration = context.resources.configuration.apply {
                setLocale(locale)
            }
            return context.createConfigurationContext(configuration)
        } else {
            val resources: Resources = context.resources
            val configuration = resources.configuration.apply {
                this.locale = locale
            }
            resources.updateConfiguration(configuration, resources.displayMetrics)
            return context
        }
    }
}
