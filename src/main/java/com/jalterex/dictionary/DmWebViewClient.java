/*
 * Handles link taps in a DmWebView page: a link ending in .mp3 goes to a new AudioPlayerThread,
 * and any other link is passed through DictUtils.unwrapGoogleRedirect and loaded into the
 * activity's own webView.
 */
package com.jalterex.dictionary;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Class handling clicks in WebView - plays .mp3 links and loads other links itself
 */
final class DmWebViewClient extends WebViewClient {
	
	final DmWebView activity;
	
	/**
	 * constructor
	 */
	DmWebViewClient(DmWebView activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading (WebView view, String url) {
		boolean overrideLoading = false;
		
		// Null or blank links return false so the WebView handles them itself; every other link
		// returns true, since it is played or loaded here.
		if (url == null || url.trim().length() == 0)
			return overrideLoading;
		
		StringBuffer urlBuffer = new StringBuffer(url);
		
		if (url.endsWith(".mp3")) {
			(new AudioPlayerThread(this, urlBuffer)).start();
			overrideLoading = true;
		}
		else {
			String url2 = DictUtils.unwrapGoogleRedirect(url);
			this.activity.webView.loadUrl(url2);
			overrideLoading = true;
		}
		return overrideLoading;
	}
}
