/*
 * Dialog button handler that deletes the serialized history file, found at the history path plus
 * ".ser" through the owner chain. A missing file is left alone, and any exception is ignored.
 */
package com.jalterex.dictionary;

import android.content.DialogInterface;

import java.io.File;

final class DeleteHistoryListener implements DialogInterface.OnClickListener {
	private ClearHistoryPromptListener owner;
	
	DeleteHistoryListener(ClearHistoryPromptListener owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			File storedCache = new File(owner.owner.activity.historyFilePath + ".ser");
			storedCache.delete();
		}
		catch(Exception e){
			;
		}
	}
	
}
