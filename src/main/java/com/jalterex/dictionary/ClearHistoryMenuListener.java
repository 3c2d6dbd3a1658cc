/*
 * Handles a click on a dialog item by opening a second, cancelable yes/no dialog that asks whether
 * to clear the history. Only the yes button acts, through a HistoryFileDeleteListener that reaches
 * the history path through this listener's owner.
 */
package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Clears history menu item listener
 */
final class ClearHistoryMenuListener implements DialogInterface.OnClickListener {

	final DictionaryHistoryViewListener owner;
	
	ClearHistoryMenuListener(DictionaryHistoryViewListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
		builder.setTitle(R.string.clear_history_title);
		builder.setMessage(this.owner.activity.getString(R.string.clear_history_msg));
		builder.setIcon(R.drawable.mld);
		builder.setPositiveButton(android.R.string.yes, new HistoryFileDeleteListener(this));
		builder.setNegativeButton(android.R.string.no, null);
		builder.setCancelable(true);
		AlertDialog alDialog = builder.create();
		alDialog.show();
	}

}
