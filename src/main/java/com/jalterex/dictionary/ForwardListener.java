/*
 * Click handler that moves the translate web view forward one history entry. It does nothing when
 * there is no forward entry.
 */
package com.jalterex.dictionary;

import android.view.View;

final class ForwardListener implements View.OnClickListener {
	private TranslateActivity activity;
	
	ForwardListener(TranslateActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.webView.canGoForward()){
			activity.webView.goForward();
		}
	}
}
