/*
 * Click handler that opens the app-store details page for a fixed package id. It does this by
 * starting an ACTION_VIEW intent on a market: URI from the held activity.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkListener implements View.OnClickListener {
	private ProKeyActivity activity;
	
	MarketLinkListener(ProKeyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        Uri uri = Uri.parse("market://details?id=com.jalterex.dictionarypro");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
        activity.startActivity(goToMarket);
	}

}
