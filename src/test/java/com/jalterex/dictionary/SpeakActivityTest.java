/*
 * Tests the speak tab, opened as tab 2, through its offline and online modes. Offline, the chosen
 * language is stored in the "TTSActivity" preferences and restored by a fresh tab, blank text is
 * not spoken, and a language without data leads to the engine's data check. Online, the tab counts
 * characters, needs the pro key from DeviceRegistry and refuses text over its limit.
 */
package com.jalterex.dictionary;

import static com.jalterex.dictionary.TabHosting.click;
import static com.jalterex.dictionary.TabHosting.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.View;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

// The jobs of the speak tab, through SpeakActivity as MultiLangDict starts it.
@RunWith(RobolectricTestRunner.class)
public class SpeakActivityTest {

	/**
	 * 100 'a' characters: new char[100] holds only '\0', and each one is replaced; this is long
	 * enough to turn the online count red.
	 */
	private static final String LONG_TEXT = new String(new char[100]).replace('\0', 'a');

	@After
	public void tearDown() {
		// Removes the app folder on the SD card, so files written in one test are absent in the
		// next.
		TabHosting.clean();
	}

	@Test
	public void offlineSpeechUsesTheChosenLanguage() {
		// Marks France's locale as available in the shadow engine, so the chosen language passes
		// the tab's availability check.
		ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
		SpeakActivity a = TabHosting.openTab(2);
		// Position 2 of the offline spinner is fr_FR, as the stored preference shows.
		select(a, R.id.spnrTTSLanguageOffline, 2);
		assertEquals("fr_FR", a.getSharedPreferences("TTSActivity", 0).getString("default_language_offline", ""));
		// Blank text is not spoken: the last spoken text stays null.
		a.textInput.setText(" ");
		click(a, R.id.btnTTSSpeak);
		assertNull(shadowOf(a.tts).getLastSpokenText());
		a.textInput.setText("bonjour");
		click(a, R.id.btnTTSSpeak);
		assertEquals("bonjour", shadowOf(a.tts).getLastSpokenText());
		assertEquals(Locale.FRANCE, shadowOf(a.tts).getCurrentLanguage());

		// A fresh tab instance reads the stored preference and restores position 2.
		SpeakActivity b = TabHosting.openTab(2);
		assertEquals(2, b.offlineLanguageSpinner.getSelectedItemPosition());
	}

	// the device's engine, answering that the German speech data is not installed
	@Implements(TextToSpeech.class)
	public static class NoGermanDataEngine extends ShadowTextToSpeech {
		/**
		 * Reports only Germany's locale as missing data; every other locale gets the usual shadow
		 * answer.
		 */
		@Implementation
		@Override
		protected int isLanguageAvailable(Locale locale) {
			return Locale.GERMANY.equals(locale) ? TextToSpeech.LANG_MISSING_DATA : super.isLanguageAvailable(locale);
		}
	}

	@Test
	@Config(shadows = NoGermanDataEngine.class)
	public void aLanguageWithoutDataLeadsToTheDataCheck() {
		SpeakActivity a = TabHosting.openTab(2);
		// Position 3 is the language that this engine reports as missing data.
		select(a, R.id.spnrTTSLanguageOffline, 3);
		a.textInput.setText("guten Tag");
		click(a, R.id.btnTTSSpeak);
		// Nothing is spoken; a toast appears, and the data check activity is started through the
		// parent.
		assertNull(shadowOf(a.tts).getLastSpokenText());
		assertEquals(a.getString(R.string.tts_no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, shadowOf(a.getParent()).getNextStartedActivity().getAction());
	}

	@Test
	public void onlineModeCountsAndNeedsTheProKey() {
		SpeakActivity a = TabHosting.openTab(2);
		a.textInput.setText("hello");
		// Switching to online mode swaps the visible spinner and counts the current text: "hello"
		// gives 5.
		click(a, R.id.rdTTSOnline);
		assertEquals(View.VISIBLE, a.onlineLanguageSpinner.getVisibility());
		assertEquals(View.GONE, a.offlineLanguageSpinner.getVisibility());
		assertEquals("5", a.onlineTextCountView.getText().toString());
		// Unregistered, the speak button stays off, and a toast asks for the pro key.
		assertFalse(a.speakButton.isEnabled());
		assertEquals(a.getString(R.string.tts_online_pro), ShadowToast.getTextOfLatestToast());
		a.textInput.setText(LONG_TEXT);
		assertEquals(Color.RED, a.onlineTextCountView.getCurrentTextColor());

		// With the static flag set, clicking the online button again reruns the check and enables
		// speaking.
		DeviceRegistry.registered = true;
		click(a, R.id.rdTTSOnline);
		assertTrue(a.speakButton.isEnabled());
		click(a, R.id.btnTTSSpeak);
		// The 100-character text is over the online limit, so speaking is refused with a toast.
		assertEquals(a.getString(R.string.tts_online_limit), ShadowToast.getTextOfLatestToast());
	}
}
