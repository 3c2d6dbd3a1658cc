/*
 * Serializable record of one history lookup. Its kind code decides which fields matter and how
 * toString labels the entry.
 */
package com.jalterex.dictionary;

import java.io.Serializable;

/**
 * Utility class storing information about history entry
 */
public final class HistoryEntry implements Serializable {

	private String fromLang;
	private String toLang;
	private String offlineDict;
	private String text;
	private String wiktionaryLang;
	private int kind; //100 - google, 101 - wiktionary, 102 - offline, other - translation
	
	
	public HistoryEntry(int kind, String fromLang, String toLang, String wiktionaryLang, String offlineDict, String text) {
		super();
		this.fromLang = fromLang;
		this.toLang = toLang;
		this.text = text;
		this.offlineDict = offlineDict;
		this.wiktionaryLang = wiktionaryLang;
		this.kind = kind;
	}

	/**
	 * @return {@link #kind}
	 */
	public final int getKind() {
		return this.kind;
	}
	
	public final String toString() {
		// Labels by kind: 102 gives "S: dict: text", 101 "W: lang: text", 100 "G: from»to: text",
		// and any other code "T: from»to: text". For example, kind 100 with en, de and house gives
		// G: en»de: house.
		return kind == 102 ? "S: " + this.offlineDict + ": " + this.text: (kind == 101 ? "W: " + wiktionaryLang + ": " + this.text : (kind == 100 ? "G: " + this.fromLang + "»" + toLang + ": " + text : "T: " + this.fromLang + "»" + toLang + ": " + text));
	}
	
}
