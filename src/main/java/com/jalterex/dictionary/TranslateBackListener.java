/*
 * Steps the translate WebView back one page on click, and does nothing when the WebView has no
 * history.
 */
package com.jalterex.dictionary;

import android.view.View;

final class TranslateBackListener implements View.OnClickListener {

	private TranslateActivity activity;

	TranslateBackListener(TranslateActivity t) {
		activity = t;
	}

	public final void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}

}
