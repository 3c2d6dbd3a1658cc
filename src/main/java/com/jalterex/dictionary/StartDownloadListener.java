/*
 * Click handler that executes the download task on the activity's dictFile when external storage
 * is writable. Otherwise it shows a long toast about the unmounted card.
 */
package com.jalterex.dictionary;

import android.view.View;
import android.widget.Toast;

final class StartDownloadListener implements View.OnClickListener {
	private DownloadActivity activity;

	StartDownloadListener(DownloadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view){
		if(DictUtils.isSdCardWritable()){
			activity.task.execute(activity.dictFile);
		}
		else{
			Toast.makeText(activity, activity.getString(R.string.sdcard_unmount), Toast.LENGTH_LONG).show();
    	}
	}
}
