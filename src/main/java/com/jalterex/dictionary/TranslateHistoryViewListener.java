/*
 * Opens a removal view of the translate history. Each click reloads HistoryStore.history from the
 * history file. When entries exist, it inflates a scrolling list with one HistoryButton per
 * non-blank entry, in stored order, each given the same history file path. The dialog's positive
 * button goes to ClearHistoryPromptListener and the negative button only closes it. A missing
 * cache directory, or an empty or unreadable history, ends in a toast instead.
 */
package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.LinkedList;

final class TranslateHistoryViewListener implements View.OnClickListener {
    final TranslateActivity activity;

    TranslateHistoryViewListener(TranslateActivity translateActivity) {
        activity = translateActivity;
    }

    public final void onClick(View view) {
       if (activity.cacheDirReady) {
            // load returns null on any read failure, and the next check treats that like an empty
            // history.
            HistoryStore.history = (LinkedList) HistoryStore.load(activity.historyFilePath);
            if(HistoryStore.history == null || HistoryStore.history.size() == 0) {
                Toast.makeText(activity, activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT).show();
            } else {
                 AlertDialog.Builder historyBuilder = new AlertDialog.Builder(activity);
                 // This title is replaced before the dialog is shown.
                 historyBuilder.setTitle(R.string.listen_toast);
                 int numItems = HistoryStore.history.size();
                    if (numItems == 0) {
                        Toast.makeText(activity, activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        historyBuilder.setTitle("Click to remove");
                        //Now we have to create a buttonList window
                		//Setup and display the dialog window with one button per history item
                		ScrollView scroll = (ScrollView) LayoutInflater.from(activity).inflate(R.layout.button_list, null);
                		// Buttons go into the LinearLayout inside the inflated ScrollView, so a
                		// long history scrolls.
                		LinearLayout ll = (LinearLayout) scroll.findViewById(R.id.llButtonList);
                        for (int i = 0;i < numItems;i++) {
                            String listItem = (String) HistoryStore.history.get(i);
                            if (!(listItem == null ||
                                  listItem.trim().length() == 0)) {
                                // Each button uses the list's context and the same path the
                                // history was loaded from.
                                HistoryButton newButton = new HistoryButton(ll.getContext(), listItem, activity.historyFilePath);
                                ll.addView(newButton);
                            }
                        }
                		historyBuilder.setView(scroll);
                		// The clear button is wired to ClearHistoryPromptListener, which is handed
                		// this listener.
                		historyBuilder.setPositiveButton(R.string.menu_clear_history, new ClearHistoryPromptListener(this));
                		historyBuilder.setNegativeButton(R.string.cancel, null);
                       	historyBuilder.create();
                        historyBuilder.show();
                    }// End of else message to build a list in a dialog through buttons
            } //End of else show history
        }  else {
            Toast.makeText(activity, activity.getString(R.string.sdcard_msg), Toast.LENGTH_LONG).show();
        }
    }
}
