/*
 * Click handler that steps the dictionary web view back one history entry, only when there is one.
 */
package com.jalterex.dictionary;

import android.view.View;

final class WebBackListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	WebBackListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.webView.canGoBack()){
			activity.webView.goBack();
		}
	}
}
