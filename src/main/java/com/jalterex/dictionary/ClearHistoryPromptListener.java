/*
 * Shows a cancelable yes/no confirmation before the history of the owning
 * TranslateHistoryViewListener is cleared. Yes hands this listener to a DeleteHistoryListener. No
 * has a null listener and cancel sets nothing, so both just close the dialog.
 */
package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks for confirmation before clearing the history
 */
final class ClearHistoryPromptListener implements DialogInterface.OnClickListener {

	final TranslateHistoryViewListener owner;

	ClearHistoryPromptListener(TranslateHistoryViewListener owner) {
		this.owner = owner;
	}
    
    /**
     *  menu click action
     */
	public final void onClick(DialogInterface dialog, int whichButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
		builder.setTitle(R.string.clear_history_title);
		builder.setMessage(this.owner.activity.getString(R.string.clear_history_msg));
		builder.setIcon(R.drawable.mld);
		builder.setPositiveButton(android.R.string.yes, new DeleteHistoryListener(this));
		builder.setNegativeButton(android.R.string.no, null);
		builder.setCancelable(true);
		AlertDialog alDialog = builder.create();
		alDialog.show();
	}

}
