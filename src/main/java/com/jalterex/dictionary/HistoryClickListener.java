/*
 * Shows the saved lookup history as a list dialog when the history button is clicked. It reloads
 * HistoryStore.history from the activity's historyPath, builds labels newest first, and passes
 * them to DictionaryHistorySelectListener, which handles the chosen row. Without a ready cache
 * directory it shows the sdcard message instead. An empty or unloadable history produces a short
 * toast.
 */
package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.LinkedList;

final class HistoryClickListener
        implements View.OnClickListener {
    final DictionaryActivity activity;

    HistoryClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.cacheReady) {
            HistoryStore.history = (LinkedList) HistoryStore.load(activity.historyPath);
            if (HistoryStore.history == null || HistoryStore.history.size() == 0) {
                Toast.makeText(activity, activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            int numItems = HistoryStore.history.size();
            if (numItems == 0) {
                Toast.makeText(activity, activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT).show();
                return;
            }
            builder.setTitle(numItems + " items (saved up to 999)");
            String[] items = new String[numItems];
            int count = 0;
            // Walks from the last stored entry back to the first so the newest entry appears on
            // top; null and blank entries are skipped and do not advance count.
            for (int index = numItems - 1; index >= 0; index--) {
                String entry = (String) HistoryStore.history.get(index);
                if (entry != null && entry.trim().length() != 0) {
                    // Entries without a W:, S: or G: prefix are shown with G: added, so every
                    // label starts with one of the three.
                    if (!entry.startsWith("W: ") && !entry.startsWith("S: ") && !entry.startsWith("G: ")) {
                        entry = "G: " + entry;
                    }
                    items[count] = entry;
                    count++;
                }
            }

            builder.setItems(items, new DictionaryHistorySelectListener(this, items));
            builder.create();
            builder.show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.sdcard_msg), Toast.LENGTH_LONG).show();
        }
    }
}
