/*
 * Focuses the translate web view, shows a toast about selecting text, and sends a left-shift
 * key-down to the view. It then hides the extra actions table and its arrow.
 */
package com.jalterex.dictionary;

import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

final class SelectTextListener implements View.OnClickListener {
	private TranslateActivity activity;
	
	SelectTextListener(TranslateActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.webView.requestFocus();
		Toast.makeText(activity, R.string.select_text_msg, Toast.LENGTH_SHORT).show();
		KeyboardView useless = new KeyboardView(activity, null);
		useless.setShifted(true);
		activity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
		activity.extraActionsTable.setVisibility(View.GONE);
		activity.rightArrow.setVisibility(View.GONE);
	}
}
