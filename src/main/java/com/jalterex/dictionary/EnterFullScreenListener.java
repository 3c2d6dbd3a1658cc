/*
 * Click handler that passes its TranslateActivity to the static enterFullScreen, which hides the
 * input and action bars.
 */
package com.jalterex.dictionary;

import android.view.View;

final class EnterFullScreenListener implements View.OnClickListener {
	private TranslateActivity activity;
	
	EnterFullScreenListener(TranslateActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		TranslateActivity.enterFullScreen(activity);
	}
}
