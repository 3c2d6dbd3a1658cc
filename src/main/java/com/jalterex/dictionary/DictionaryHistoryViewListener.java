package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.LinkedList;

/**
 * Lists saved dictionary lookups as removable buttons in stored order, with a clear-all option.
 */
final class DictionaryHistoryViewListener implements View.OnClickListener {
	final DictionaryActivity activity;

	DictionaryHistoryViewListener(DictionaryActivity dictionaryActivity) {
		activity = dictionaryActivity;
	}

	public final void onClick(View v) {
		if (activity.cacheReady) {
			// Reloaded from disk on every click. Null means the file is missing or unreadable.
			HistoryStore.history = (LinkedList) HistoryStore.load(activity.historyPath);
			if (HistoryStore.history == null || HistoryStore.history.size() == 0) {
				Toast.makeText(activity, activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.listen_toast);
				int numItems = HistoryStore.history.size();
				if (numItems == 0) {
					Toast.makeText(activity, activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT).show();
				} else {
					builder.setTitle("Click to remove");
					// Now we have to create a buttonList window
					// Setup and display the dialog window with one button per history item
					ScrollView scroll = (ScrollView) LayoutInflater.from(activity).inflate(R.layout.button_list, null);
					LinearLayout ll = (LinearLayout) scroll.findViewById(R.id.llButtonList);
					for (int i = 0; i < numItems; i++) {
						String listItem = (String) HistoryStore.history.get(i);
						// Non-blank lines with no source prefix get "G: " in front, so they are shown and
						// handled as Google lookups.
						if (listItem.trim().length() != 0 && !listItem.startsWith("W: ") && !listItem.startsWith("S: ") && !listItem.startsWith("G: ")) {
							listItem = "G: " + listItem;
						}
						if (!(listItem == null || listItem.trim().length() == 0)) {
							HistoryButton newButton = new HistoryButton(ll.getContext(), listItem, activity.historyPath);
							ll.addView(newButton);
						}
					}
					builder.setView(scroll);
					// Clear history goes through a menu listener that is handed this listener. The
					// other button only closes.
					builder.setPositiveButton(R.string.menu_clear_history, new ClearHistoryMenuListener(this));
					builder.setNegativeButton(R.string.back, null);
					builder.create();
					builder.show();
				}// End of else message to build a list in a dialog through
					// buttons
			} // End of else show history
		} else {
			Toast.makeText(activity, activity.getString(R.string.sdcard_msg), Toast.LENGTH_LONG).show();
		}
	}
}
