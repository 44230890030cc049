package com.cytanex.mywaterapp.other.sharing

import app.util.isLanguageMatch
import app.util.isLocaleMatch
import java.util.Locale

/**
 * Returns the localized "are you know" image URL. Unmatched locales fall back to "en".
 */
fun getAreYouKnowImageUrl(): String {

    val localPrefix = when {

        // Russian is tested with isLanguageMatch here. getAwardImageUrl instead compares the
        // default Locale's language.
        isLanguageMatch("ru") -> "ru"

        else -> when {
            isLanguageMatch("da") -> "da"
            isLanguageMatch("de") -> "de"
            isLanguageMatch("fr") -> "fr"
            isLanguageMatch("it") -> "it"
            isLanguageMatch("ja") -> "ja"
            isLanguageMatch("ko") -> "ko"
            isLanguageMatch("nl") -> "nl"
            isLanguageMatch("pl") -> "pl"
            isLocaleMatch("es_ES") -> "es" // Spanish (Spain)
            isLocaleMatch("pt_BR") -> "pt-BR" // Portuguese (Brazil)
            isLocaleMatch("zh_CN") -> "zh-Hans" // Chinese
            else -> "en"
        }
    }

    return "https://waterapp.example/mywater/apiImages/$localPrefix/areyouknowInst@2x.png"

}

fun getAwardImageUrl(number: String): String {

    val localPrefix = localePrefix()

    return "https://waterapp.example/mywater/apiImages/$localPrefix/awardSocImageInst$number@2x.png"

}

/**
 * The tip card's image for sharing, e.g. "tip3.png" in the language folder; unmatched locales
 * fall back to "en".
 */
fun getTipImageUrl(adviceId: String): String {
    val localPrefix = localePrefix()
    return "https://images.example/mywater/apiImages/$localPrefix/tip$adviceId.png"
}

/**
 * The image folder for the default locale: "ru" by the locale's language, else the first matching
 * language or locale; unmatched locales fall back to "en".
 */
private fun localePrefix(): String {
    return when {
        Locale.getDefault().language == "ru" -> "ru"

        else -> when {
            isLanguageMatch("da") -> "da"
            isLanguageMatch("de") -> "de"
            isLanguageMatch("fr") -> "fr"
            isLanguageMatch("it") -> "it"
            isLanguageMatch("ja") -> "ja"
            isLanguageMatch("ko") -> "ko"
            isLanguageMatch("nl") -> "nl"
            isLanguageMatch("pl") -> "pl"
            isLocaleMatch("es_ES") -> "es" // Spanish (Spain)
            isLocaleMatch("pt_BR") -> "pt-BR" // Portuguese (Brazil)
            isLocaleMatch("zh_CN") -> "zh-Hans" // Chinese
            else -> "en"
        }
    }
}
