/*
 * Grows the web view's default font by 15 percent per click, truncated to int. Clicks are refused
 * only once the size is over twice the starting size.
 */
package com.jalterex.dictionary;

import android.view.View;

/*
 * Handles font sizes
 */
final class FontIncreaseListener implements View.OnClickListener {
	private TranslateActivity activity;
	
	FontIncreaseListener(TranslateActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int currentSize = activity.webView.getSettings().getDefaultFontSize();
		// A size at exactly twice the start still passes this test and grows once more. Example:
		// 10 becomes 11, since 11.5 is truncated.
		if((currentSize * 1.0 / activity.defaultFontSize) > 2.0){
			return;
		}
		activity.webView.getSettings().setDefaultFontSize((int) (currentSize * 1.0 * 1.15));
	}
}
