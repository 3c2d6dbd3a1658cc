/*
 * Opens an app store publisher search through an ACTION_VIEW intent on a market: URI, launched
 * from the About activity on each click.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutMarketListener implements View.OnClickListener {

	private AboutActivity activity;

	AboutMarketListener(AboutActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		Uri uri = Uri.parse("market://search?q=pub:ExampleApps");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
		activity.startActivity(goToMarket);
	}

}
