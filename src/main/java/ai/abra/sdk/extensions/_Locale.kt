package ai.abra.sdk.extensions

import java.util.Locale

/**
 * Возвращает локализованное название языка на английском
 * @see Locale.getDisplayLanguage
 */
public val Locale.displayLanguageEnglish: String get() = getDisplayLanguage(Locale.ENGLISH)
