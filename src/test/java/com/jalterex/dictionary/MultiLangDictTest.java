/*
 * Starts MultiLangDict and checks that each of its five radio buttons switches the TabHost to the
 * matching tab, whose intent names the right activity and whose built activity has a view from its
 * own layout.
 */
package com.jalterex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: MultiLangDict with its five tabs; each tab's activity is built from its intent as the host would.
@RunWith(RobolectricTestRunner.class)
public class MultiLangDictTest {

	@Test
	public void startsWithFiveTabsThatOpen() {
		MultiLangDict main = Robolectric.buildActivity(MultiLangDict.class).setup().get();
		TabHost tabHost = main.getTabHost();
		int[] radios = { R.id.rbDictionary, R.id.rbTranslate, R.id.rbSpeak, R.id.rbProKey, R.id.rbAbout };
		Class<?>[] screens = { DictionaryActivity.class, TranslateActivity.class, SpeakActivity.class,
				ProKeyActivity.class, AboutActivity.class };
		int[] views = { R.id.wvDict, R.id.wvTrans, R.id.btnTTSSpeak, R.id.tvProDesc, R.id.btnAbEmail };
		assertEquals(0, tabHost.getCurrentTab());
		// Goes from the last tab down, since the host starts on tab 0, so each check moves to a
		// new tab.
		for (int i = radios.length - 1; i >= 0; i--) {
			((RadioButton) main.findViewById(radios[i])).setChecked(true);
			assertEquals(i, tabHost.getCurrentTab());
			Intent intent = TabHosting.currentIntent(main);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			Activity child = TabHosting.open(main, intent);
			assertNotNull(child.findViewById(views[i]));
		}
	}
}
