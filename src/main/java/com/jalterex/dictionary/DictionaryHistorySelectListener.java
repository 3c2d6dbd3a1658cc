/*
 * Handles a tap on one history line in a dialog list and replays that lookup in the owner's
 * DictionaryActivity. The line's prefix picks the source: "G: " lines carry a from and a to
 * language, while "W: " and "S: " lines carry one language. Each branch sets dictType, shows only
 * its own layout, fills the input field and the spinners, then starts an online or offline lookup.
 * A malformed line or an index out of range throws, and the catch ends the handler at that point
 * without reporting anything.
 */
package com.jalterex.dictionary;

import android.content.DialogInterface;
import android.view.View;

final class DictionaryHistorySelectListener implements DialogInterface.OnClickListener {

	/**
	 * This is the array the dialog was built from, so which indexes it directly.
	 */
	private String[] items;
	/**
	 * Reached through owner.activity to get at the DictionaryActivity fields and widgets.
	 */
	private HistoryClickListener owner;
	
	DictionaryHistorySelectListener(HistoryClickListener t, String[] strArray) {
		owner = t;
		items = strArray;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			String selected = items[which];
			//Handle Google/Wiktionary/Offline
			if (selected == null) {
				//Nothing to do here. Double-click most likely
			} else {
				//Google, Wiktionary or offline
				if (selected.startsWith("G: ")) {
					owner.activity.dictType = 100;
					owner.activity.googleLayout.setVisibility(View.VISIBLE);
					owner.activity.offlineLayout.setVisibility(View.GONE);
					owner.activity.wiktionaryLayout.setVisibility(View.GONE);
					owner.activity.dictTypeLayout.setVisibility(View.GONE);
					owner.activity.dictTypeButton.setText(R.string.googleS);
					// Google lines carry both languages. With the first » turned into ':', the split
					// gives prefix, from, to and text, and the text keeps its colons.
					String temp = selected.replaceFirst("\u00bb", ":");
					// Example: "G: en » fr : hello: world" becomes "G: en : fr : hello: world",
					// which splits into "G", " en ", " fr " and " hello: world".
					String[] tempParts = temp.split(":", 4);
					String fromLang = tempParts[1].trim();
					String toLang = tempParts[2].trim();
					String source = tempParts[3].trim();
					owner.activity.inputField.setText(source.trim());
					owner.activity.fromLang = fromLang.trim();
					owner.activity.toLang = toLang.trim();
					owner.activity.fromSpinner.setSelection(LanguageCodes.googleLanguagePosition(fromLang.trim(), 12));
					owner.activity.toSpinner.setSelection(LanguageCodes.googleLanguagePosition(toLang.trim(), 35));
					// The online lookup is started only after the input text and both language
					// fields hold the history values.
					DictionaryActivity.lookupOnline(owner.activity);
				} else if (selected.startsWith("W: ")) {
					owner.activity.dictType = 101;
					owner.activity.googleLayout.setVisibility(View.GONE);
					owner.activity.offlineLayout.setVisibility(View.GONE);
					owner.activity.wiktionaryLayout.setVisibility(View.VISIBLE);
					owner.activity.dictTypeLayout.setVisibility(View.GONE);
					owner.activity.dictTypeButton.setText(R.string.wiktionaryS);
					// A limit of 3 keeps colons in the text: "W: de: a:b" gives "W", " de" and "
					// a:b".
					String[] tempParts = selected.split(":", 3);
					String fromLang = tempParts[1].trim();
					String source = tempParts[2].trim();
					owner.activity.inputField.setText(source.trim());
					owner.activity.wiktionaryLang = fromLang.trim();
					owner.activity.wiktionaryDictsSpinner.setSelection(LanguageCodes.wiktionaryLanguagePosition(fromLang.trim()));
					DictionaryActivity.lookupOnline(owner.activity);
				} else if (selected.startsWith("S: ")) {
					//Offline
					owner.activity.dictType = 102;
					owner.activity.googleLayout.setVisibility(View.GONE);
					owner.activity.offlineLayout.setVisibility(View.VISIBLE);
					owner.activity.wiktionaryLayout.setVisibility(View.GONE);
					owner.activity.dictTypeLayout.setVisibility(View.GONE);
					owner.activity.dictTypeButton.setText(R.string.offlineS);
					String[] tempParts = selected.split(":", 3);
					String fromLang = tempParts[1].trim();
					String source = tempParts[2].trim();
					owner.activity.inputField.setText(source.trim());
					// The position is found first and then indexes both the spinner and the
					// DictUtils.dictTable columns.
					int ord = LanguageCodes.offlineDictPosition(fromLang);
					// The dictionary list is reloaded only when the SD card is available;
					// otherwise the list is used as it stands.
					if (owner.activity.sdCardAvailable) {
						DictUtils.loadDictionaryList(owner.activity);
					}
					owner.activity.offlineDictsSpinner.setSelection(ord);
					// dictTable row 2 gives the file and row 0 gives the name for the same
					// position ord.
					owner.activity.offlineDictFile = DictUtils.dictTable[2][ord];
					owner.activity.offlineDictName = DictUtils.dictTable[0][ord];
					// The ready flag comes from updateDownloadIcon, which is also given the lookup
					// button.
					owner.activity.offlineDictReady = DictUtils.updateDownloadIcon(owner.activity.offlineDictFile, owner.activity.lookupButton);
					// The offline lookup is started last, once the file, name and ready flag are
					// set.
					DictionaryActivity.lookupOffline(owner.activity, false);
				}
			} //End of got a valid item
		} catch (Exception e) {
			//Bad strings come back as exceptions
		}
	}
	
}
