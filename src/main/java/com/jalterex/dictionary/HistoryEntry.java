package com.jalterex.dictionary;

import java.io.Serializable;

/**
 * Utility class storing information about history entry
 */
public final class HistoryEntry implements Serializable {

	private String fromLang;
	private String toLang;
	private String sentence;
	private String text;
	private String word;
	private int kind; //100 - google, 101 - wiktionary, 102 - sentence, other - translation
	
	
	public HistoryEntry(int kindt, String fromLangt, String toLangt, String wordt, String sentencet, String textt) {
		super();
		this.fromLang = fromLangt;
		this.toLang = toLangt;
		this.text = textt;
		this.sentence = sentencet;
		this.word = wordt;
		this.kind = kindt;
	}

	/**
	 * @return {@link #kind}
	 */
	public final int getKind() {
		return this.kind;
	}
	
	public final String toString() {
		return kind == 102 ? "S: " + this.sentence + ": " + this.text: (kind == 101 ? "W: " + word + ": " + this.text : (kind == 100 ? "G: " + this.fromLang + "»" + toLang + ": " + text : "T: " + this.fromLang + "»" + toLang + ": " + text));
	}
	
}
