/*
 * Shows the saved translate history as a pick list. Each click reloads HistoryStore.history from
 * the activity's history file, then lists the entries newest first in a dialog. A selection goes
 * to HistoryItemSelectListener together with the same array. Without a ready cache directory, or
 * with no entries, a toast is shown instead.
 */
package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.LinkedList;

final class TranslateHistoryPickListener implements View.OnClickListener {
	final TranslateActivity activity;

	TranslateHistoryPickListener(TranslateActivity translateActivity) {
		activity = translateActivity;
	}

	public final void onClick(View v) {
		if (activity.cacheDirReady) {
			// This replaces the shared static list with the file's contents, or with null if
			// reading fails.
			HistoryStore.history = (LinkedList) HistoryStore.load(activity.historyFilePath);
			if (HistoryStore.history == null || HistoryStore.history.size() == 0) {
				Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT);
				toast.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				int numItems = HistoryStore.history.size();
				if (numItems == 0) {
					Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					builder.setTitle(numItems + " items (saved up to 999)");
					// The array is sized to all entries, but null or blank entries are skipped, so
					// trailing slots stay null; the select listener ignores null items.
					String[] items = new String[numItems];
					int count = 0;
					// Newest entries first
					for (int index = numItems - 1; index >= 0; index--) {
						String entry = (String) HistoryStore.history.get(index);
						if (entry != null && entry.trim().length() != 0) {
							items[count] = entry;
							count++;
						}
					}
					builder.setItems(items, new HistoryItemSelectListener(this, items));
					builder.create();
					builder.show();
				}
			}
		} else {
			Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sdcard_msg), Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
