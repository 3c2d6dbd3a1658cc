/*
 * Keeps link navigation inside the donate activity's WebView, and zooms all the way out on pages
 * outside the listed prefix once they finish loading.
 */
package com.jalterex.dictionary;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DonateWebViewClient extends WebViewClient {
	
    private DonateClass activity;
    
    DonateWebViewClient(DonateClass a) {
        activity = a;
    }

    public final void onPageFinished(WebView view, String url) {
   	 if (!url.startsWith("http://dictionary-app.example/mld/")) {
   		 //Zoom out as far as possible
   		 boolean zoomedOut = true;
   		 // zoomOut returns false once no further zoom out is possible, and that ends the loop.
   		 while(zoomedOut) {
   			 zoomedOut = activity.webView.zoomOut();
   		 }
   		 super.onPageFinished(view, url);
   	 }
   }
   
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
   	boolean retVal = false;
   	// Returning false for a null or blank URL leaves the WebView to handle it itself.
   	if (url == null || url.trim().length() == 0) {
   		
   	} else {
   		activity.webView.loadUrl(url);
   		retVal = true;
   	}
   	return(retVal);
   }

}
