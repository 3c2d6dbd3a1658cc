/*
 * Click handler that calls cancel(true) on the download activity's task and then closes that
 * activity.
 */
package com.jalterex.dictionary;

import android.view.View;

final class CancelDownloadListener implements View.OnClickListener {
	private DownloadActivity activity;

	CancelDownloadListener(DownloadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.task.cancel(true);
		activity.finish();
	}
}
