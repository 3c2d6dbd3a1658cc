/*
 * Starts text selection in the result WebView. It focuses the WebView, shows a short hint toast,
 * and creates a shifted KeyboardView. It then sends a left-shift key-down event to the WebView and
 * hides the extra actions table and its right arrow.
 */
package com.jalterex.dictionary;

import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

final class SelectTextClickListener
        implements View.OnClickListener {
    private DictionaryActivity activity;

    SelectTextClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.webView.requestFocus();
        Toast toast = Toast.makeText(activity, R.string.select_text_msg, Toast.LENGTH_SHORT);
        toast.show();
        KeyboardView keyboardView = new KeyboardView(activity, null);
        keyboardView.setShifted(true);
        activity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        activity.extraActionsTable.setVisibility(View.GONE);
        activity.rightArrow.setVisibility(View.GONE);
    }
}
