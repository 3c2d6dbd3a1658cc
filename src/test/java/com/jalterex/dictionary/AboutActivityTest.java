/*
 * Checks the About tab: each of six link buttons starts an activity whose data matches the
 * expected address, and Share starts a chooser wrapping a plain-text share intent.
 */
package com.jalterex.dictionary;

import static com.jalterex.dictionary.TabHosting.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The About tab: each button starts its intent.
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void eachButtonStartsItsIntent() {
		// Tab 4 is About; its starts are recorded on the parent tab host, hence
		// shadowOf(a.getParent()).
		AboutActivity a = TabHosting.openTab(4);
		int[] buttons = { R.id.btnAbEmail, R.id.btnAbTwitter, R.id.btnAbWeb, R.id.btnAbOtherApps, R.id.btnAbFaq, R.id.btnAbDicts };
		String[] data = { "mailto:support@dictionary-app.example", "http://twitter.com/jalterex", "http://dictionary-app.example/",
				"market://search?q=pub:ExampleApps", "http://dictionary-app.example/faq.html", "http://dictionary-app.example/offline.html" };
		// buttons and data are parallel; each start is read right after its click, since
		// getNextStartedActivity takes one intent off the recorded list.
		for (int i = 0; i < buttons.length; i++) {
			click(a, buttons[i]);
			assertEquals(data[i], shadowOf(a.getParent()).getNextStartedActivity().getDataString());
		}
		click(a, R.id.btnAbShare);
		Intent chooser = shadowOf(a.getParent()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
	}
}
