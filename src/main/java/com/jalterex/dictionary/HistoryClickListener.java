package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.LinkedList;

final class HistoryClickListener
        implements android.view.View.OnClickListener {
    final DictionaryActivity activity;

    HistoryClickListener(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onClick(View view) {
        if (activity.cacheReady) {
            HistoryStore.history = (LinkedList) HistoryStore.load(activity.historyPath);
            if (HistoryStore.history == null || HistoryStore.history.size() == 0) {
                Toast.makeText(activity, activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            int count = HistoryStore.history.size();
            if (count == 0) {
                Toast.makeText(activity, activity.getString(R.string.no_history_toast), Toast.LENGTH_SHORT).show();
                return;
            }
            builder.setTitle(count + " items (saved up to 999)");
            String as[] = new String[count];
            int j = 0;
            for (int cnt = count - 1; cnt >= 0; cnt--) {
                String s = (String) HistoryStore.history.get(cnt);
                if (s != null && s.trim().length() != 0) {
                    if (!s.startsWith("W: ") && !s.startsWith("S: ") && !s.startsWith("G: ")) {
                        s = "G: " + s;
                    }
                    as[j] = s;
                    j++;
                }
            }

            builder.setItems(as, new DictionaryHistorySelectListener(this, as)
            );
            builder.create();
            builder.show();
            return;
        } else {
            Toast.makeText(activity, activity.getString(R.string.sdcard_msg), Toast.LENGTH_LONG).show();
            return;
        }
    }
}
