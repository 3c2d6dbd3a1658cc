/*
 * Holds the language lists behind four spinners and turns a spinner position into a language code
 * and back. Each public name array has a private code array of the same length and order, so one
 * index gives both, for example 15 gives "French" and "fr" in the dictionary lists; languages
 * keeps each name and code together as a pair instead. Lookups by position fall back to a value
 * the caller passes when the position is out of range, and lookups by code fall back to a given or
 * fixed position.
 */
package com.jalterex.dictionary;

/**
 * Language lists of the dictionary, translate, Wiktionary and online speech spinners,
 * and the lookups between their positions and language codes.
 */
public final class LanguageCodes {

	// dictionary from/to spinners: English at 12, Spanish at 35
	static final String[] dictionaryLanguages = { "Afrikaans", "Albanian", "Arabic", "Bengali", "Bulgarian", "Catalan",
		"Chinese (Simplified)", "Chinese (Traditional)", "Croatian", "Czech", "Danish", "Dutch", "English", "Estonian",
		"Finnish", "French", "German", "Greek", "Hebrew", "Hindi", "Hungarian", "Icelandic", "Indonesian", "Italian",
		"Japanese", "Korean", "Latvian", "Lithuanian", "Norwegian", "Persian", "Polish", "Portuguese", "Romanian",
		"Russian", "Serbian", "Spanish", "Swedish", "Thai", "Turkish", "Ukrainian", "Vietnamese" };
	/**
	 * Must keep the length and order of dictionaryLanguages, 41 entries, since the two share
	 * positions.
	 */
	private static final String[] dictionaryCodes = { "af", "sq", "ar", "bn", "bg", "ca", "zh-CN", "zh-TW", "hr", "cs",
		"da", "nl", "en", "et", "fi", "fr", "de", "el", "iw", "hi", "hu", "is", "id", "it", "ja", "ko", "lv", "lt", "no",
		"fa", "pl", "pt", "ro", "ru", "sr", "es", "sv", "th", "tr", "uk", "vi" };

	// translate from/to spinners: English at 16, Spanish at 52
	static final String[] languageNames = { "Afrikaans", "Albanian", "Arabic", "Armenian", "Azerbaijani", "Basque",
		"Belarusian", "Bengali", "Bulgarian", "Catalan", "Chinese (Simplified)", "Chinese (Traditional)", "Croatian",
		"Czech", "Danish", "Dutch", "English", "Esperanto", "Estonian", "Filipino", "Finnish", "French", "Galician",
		"Georgian", "German", "Greek", "Gujarati", "Haitian Creole", "Hebrew", "Hindi", "Hungarian", "Icelandic",
		"Indonesian", "Irish", "Italian", "Japanese", "Kannada", "Korean", "Latin", "Latvian", "Lithuanian",
		"Macedonian", "Malay", "Maltese", "Norwegian", "Persian", "Polish", "Portuguese", "Romanian", "Russian",
		"Serbian", "Slovak", "Spanish", "Swahili", "Swedish", "Tamil", "Telugu", "Thai", "Turkish", "Ukrainian", "Urdu",
		"Vietnamese", "Welsh", "Yiddish" };
	/**
	 * Parallel to languageNames, 64 entries; position 21 gives "fr".
	 */
	private static final String[] translateCodes = { "af", "sq", "ar", "hy", "az", "eu", "be", "bn", "bg", "ca", "zh-CN",
		"zh-TW", "hr", "cs", "da", "nl", "en", "eo", "et", "tl", "fi", "fr", "gl", "ka", "de", "el", "gu", "ht", "iw",
		"hi", "hu", "is", "id", "ga", "it", "ja", "kn", "ko", "la", "lv", "lt", "mk", "ms", "mt", "no", "fa", "pl", "pt",
		"ro", "ru", "sr", "sk", "es", "sw", "sv", "ta", "te", "th", "tr", "uk", "ur", "vi", "cy", "yi" };

	// Wiktionary editions: English at 4
	static final String[] wiktionaryLanguages = { "Chinese", "Czech", "Danish", "Dutch", "English", "Finnish", "French",
		"German", "Greek", "Hungarian", "Italian", "Japanese", "Korean", "Polish", "Portuguese", "Russian", "Spanish",
		"Swedish", "Turkish" };
	/**
	 * Parallel to wiktionaryLanguages; position 7 gives "de".
	 */
	private static final String[] wiktionaryCodes = { "zh", "cs", "da", "nl", "en", "fi", "fr", "de", "el", "hu", "it",
		"ja", "ko", "pl", "pt", "ru", "es", "sv", "tr" };

	// online speech languages as {name, code}: English at 8
	static final String[][] languages = { { "Afrikaans", "af" }, { "Albanian", "sq" }, { "Catalan", "ca" },
		{ "Chinese", "zh" }, { "Croatian", "hr" }, { "Czech", "cs" }, { "Danish", "da" }, { "Dutch", "nl" },
		{ "English", "en" }, { "Finnish", "fi" }, { "French", "fr" }, { "German", "de" }, { "Greek", "el" },
		{ "Hindi", "hi" }, { "Hungarian", "hu" }, { "Icelandic", "is" }, { "Indonesian", "id" }, { "Italian", "it" },
		{ "Japanese", "ja" }, { "Korean", "ko" }, { "Latvian", "lv" }, { "Norwegian", "no" }, { "Polish", "pl" },
		{ "Portuguese", "pt" }, { "Romanian", "ro" }, { "Russian", "ru" }, { "Serbian", "sr" }, { "Slovak", "sk" },
		{ "Spanish", "es" }, { "Swedish", "sv" }, { "Turkish", "tr" }, { "Vietnamese", "vi" }, { "Welsh", "cy" } };

	private LanguageCodes() {
	}

	/**
	 * An out-of-range position, including the -1 a spinner reports with nothing selected, gives
	 * fallback instead of throwing.
	 */
	private static String valueAt(String[] values, int position, String fallback) {
		return (position >= 0 && position < values.length) ? values[position] : fallback;
	}

	/**
	 * Linear scan returning the first equal entry; null entries are skipped, and a null value
	 * matches nothing, so it returns fallback.
	 */
	private static int positionOf(String[] values, String value, int fallback) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null && values[i].equals(value)) {
				return i;
			}
		}
		return fallback;
	}

	/**
	 * Uses the dictionary spinner positions; 12 gives "en".
	 */
	static String getLanguageCode(int position, String fallback) {
		return valueAt(dictionaryCodes, position, fallback);
	}

	static int googleLanguagePosition(String code, int fallback) {
		return positionOf(dictionaryCodes, code, fallback);
	}

	static String translateLanguageCode(int position, String fallback) {
		return valueAt(translateCodes, position, fallback);
	}

	static int translateLanguagePosition(String code, int fallback) {
		return positionOf(translateCodes, code, fallback);
	}

	static String getWiktionaryCode(int position, String fallback) {
		return valueAt(wiktionaryCodes, position, fallback);
	}

	/**
	 * An unknown code lands on English, position 4.
	 */
	static int wiktionaryLanguagePosition(String code) {
		return positionOf(wiktionaryCodes, code, 4);
	}

	/**
	 * No bounds check: index must lie in 0..32 or the array access throws.
	 */
	static String codeAt(int index) {
		return languages[index][1];
	}

	static String ttsLanguageName(int position, String fallback) {
		return (position >= 0 && position < languages.length) ? languages[position][0] : fallback;
	}

	/**
	 * Exact, case-sensitive match on the name; "French" gives 10.
	 */
	static int indexOfLanguage(String name) {
		for (int i = 0; i < languages.length; i++) {
			if (languages[i][0].equals(name)) {
				return i;
			}
		}
		// An unknown name falls back to English at 8.
		return 8;
	}

	// position of an offline dictionary code in the loaded dictionary list
	static int offlineDictPosition(String code) {
		// Matches against row 1 of DictUtils.dictTable as currently loaded, so the result depends
		// on that list; no match gives the first dictionary, position 0.
		return positionOf(DictUtils.dictTable[1], code, 0);
	}
}
