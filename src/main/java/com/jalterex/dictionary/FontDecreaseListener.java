/*
 * Shrinks the web view's default font by 15 percent per click, truncated to int. Clicks do nothing
 * once the size is below half the starting size.
 */
package com.jalterex.dictionary;

import android.view.View;

final class FontDecreaseListener implements View.OnClickListener {
	private TranslateActivity activity;
	
	FontDecreaseListener(TranslateActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int currentSize = activity.webView.getSettings().getDefaultFontSize();
		// Example from a start of 16: 16 → 13 → 11 → 9 → 7. Then 7/16 is 0.4375, which is under
		// 0.5, so further clicks are refused.
		if((currentSize * 1.0 / activity.defaultFontSize) < 0.5){
			return;
		}
		activity.webView.getSettings().setDefaultFontSize((int) (currentSize * 1.0 * 0.85));
	}
}
