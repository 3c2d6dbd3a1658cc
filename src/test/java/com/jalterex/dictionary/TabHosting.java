package com.jalterex.dictionary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

// The host's part of a TabActivity: Robolectric's TabHost creates no child, so a test creates it
// from the tab's intent, with the tab activity as its parent. Also the test helpers around it.
final class TabHosting {

	static final File APP_DIR = new File("/sdcard/multilangdict");

	private TabHosting() {
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity parent, Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent);
			shadowOf(controller.get()).setParent(parent);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	// starts the app with the SD card mounted, as the host does with its first tab, then opens the tab at that index
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openTab(int index) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MultiLangDict main = Robolectric.buildActivity(MultiLangDict.class).setup().get();
		Activity tab = open(main, currentIntent(main));
		if (index != 0) {
			main.getTabHost().setCurrentTab(index);
			tab = open(main, currentIntent(main));
		}
		return (T) tab;
	}

	static Intent currentIntent(MultiLangDict main) {
		return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	// a spinner choice, handed to the listener that the screen set on it
	static void select(Activity a, int spinnerId, int position) {
		Spinner s = (Spinner) a.findViewById(spinnerId);
		s.setSelection(position);
		s.getOnItemSelectedListener().onItemSelected(s, null, position, position);
	}

	static void dismissDialogs() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
		ShadowAlertDialog.reset();
	}

	// the page-finished step, as the WebView would take it for the page it was given
	static void finishPage(WebView webView) {
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void clean() {
		delete(APP_DIR);
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
