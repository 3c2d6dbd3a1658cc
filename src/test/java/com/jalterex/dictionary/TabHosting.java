package com.jalterex.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

// The host's part of a TabActivity: Robolectric's TabHost creates no child, so a test creates it
// from the tab's intent, with the tab activity as its parent.
final class TabHosting {

	private TabHosting() {
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity parent, Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent);
			shadowOf(controller.get()).setParent(parent);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
