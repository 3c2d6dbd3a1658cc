/*
 * Moves the offline dictionary choice to its partner index. It then brings the spinner, file name,
 * display name and ready flag into line from DictUtils.dictTable.
 */
package com.jalterex.dictionary;

import android.view.View;

/*
 * Switches to the paired offline dictionary of the current one
 */
final class DictionaryStepListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	DictionaryStepListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Index 0 and any index above 46 are left unchanged.
		if(activity.offlineDictIndex != 0 && activity.offlineDictIndex <= 46){
			// Partners are odd and even neighbours: index 4 steps down to 3, and 3 steps up to 4.
			// An odd last index would step past the table end, so it is pulled back and stays
			// where it is.
			if(activity.offlineDictIndex % 2 == 0){
				activity.offlineDictIndex--;
			}
			else{
				activity.offlineDictIndex++;
				if(activity.offlineDictIndex > DictUtils.dictTable[0].length - 1){
					activity.offlineDictIndex--;
				}
			}
			activity.offlineDictsSpinner.setSelection(activity.offlineDictIndex);
			activity.offlineDictFile = DictUtils.dictTable[2][activity.offlineDictIndex];
			activity.offlineDictName = DictUtils.dictTable[0][activity.offlineDictIndex];
			activity.offlineDictReady = DictUtils.updateDownloadIcon(activity.offlineDictFile, activity.lookupButton);
		}
	}
}
