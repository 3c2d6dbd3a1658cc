/*
 * Click handler that calls exitFullScreen on its TranslateActivity, which restores the input and
 * action bars.
 */
package com.jalterex.dictionary;

import android.view.View;

final class ExitFullScreenListener implements View.OnClickListener {
	private TranslateActivity activity;
	
	ExitFullScreenListener(TranslateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.exitFullScreen();
	}

}
