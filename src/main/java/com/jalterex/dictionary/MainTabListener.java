/*
 * Maps each radio button of the main tab bar to the tab host index it shows, from Dictionary at 0
 * to About at 4.
 */
package com.jalterex.dictionary;

import android.widget.RadioGroup;

final class MainTabListener implements RadioGroup.OnCheckedChangeListener {

	private MultiLangDict activity;

	MainTabListener(MultiLangDict a) {
		activity = a;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that matches no case leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.rbDictionary:
			activity.getTabHost().setCurrentTab(0);
			break;
		case R.id.rbTranslate:
			activity.getTabHost().setCurrentTab(1);
			break;
		case R.id.rbSpeak:
			activity.getTabHost().setCurrentTab(2);
			break;
		case R.id.rbProKey:
			activity.getTabHost().setCurrentTab(3);
			break;
		case R.id.rbAbout:
			activity.getTabHost().setCurrentTab(4);
			break;
		}
	}

}
