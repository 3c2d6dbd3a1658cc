/*
 * When the confirmation's yes button is pressed, deletes the saved history file: the activity's
 * historyPath with .ser appended. Failures are ignored.
 */
package com.jalterex.dictionary;

import android.content.DialogInterface;

import java.io.File;

/**
 * Delete history file
 */
final class HistoryFileDeleteListener implements DialogInterface.OnClickListener {

	private ClearHistoryMenuListener owner;
	
	
	HistoryFileDeleteListener(ClearHistoryMenuListener theOwner) {
		super();
		this.owner = theOwner;
	}


	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		try {
			new File(this.owner.owner.activity.historyPath + ".ser").delete();
		}
		catch (Exception e) {
			
		}
	}

}
