/*
 * Tests the translate tab, opened as tab 1. A lookup loads the translate URL built from the from
 * and to languages and the form-encoded word. The loading flag is cleared when the page finishes,
 * and each lookup is recorded in the history that HistoryStore keeps in a file. Language choices
 * and swaps survive a reopen, history entries can be picked, removed one by one or cleared, and
 * the page tools and link routing work. Back and forward entries are pushed by hand, since the
 * shadow WebView does not navigate.
 */
package com.jalterex.dictionary;

import static com.jalterex.dictionary.TabHosting.click;
import static com.jalterex.dictionary.TabHosting.idle;
import static com.jalterex.dictionary.TabHosting.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The jobs of the translate tab, through TranslateActivity as MultiLangDict starts it.
@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {

	/**
	 * Tests compare only the start of a loaded URL with this prefix, so parameters after the word
	 * are left unchecked.
	 */
	private static final String URL = "http://dictionary-app.example/mld/translate.jsp?";

	@After
	public void tearDown() {
		TabHosting.clean();
	}

	private static String lastUrl(TranslateActivity a) {
		return shadowOf(a.webView).getLastLoadedUrl();
	}

	@SuppressWarnings("unchecked")
	private static LinkedList<String> history(TranslateActivity a) {
		return (LinkedList<String>) HistoryStore.load(a.historyFilePath);
	}

	@Test
	public void translateLoadsThePageAndKeepsHistory() {
		TranslateActivity a = TabHosting.openTab(1);
		String greeting = lastUrl(a);
		// A lookup with empty input loads nothing new, so the greeting page stays.
		click(a, R.id.btnTLookup);
		assertEquals(greeting, lastUrl(a));

		a.textInput.setText("good morning");
		// Enter in the input field starts the lookup as the button does; the space in the word is
		// encoded as '+'.
		a.textInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(lastUrl(a).startsWith(URL + "from=en&to=es&word=good+morning&"));
		assertTrue(a.loading);
		// Two pushed entries give the page one step back and none forward, which the button states
		// below reflect; finishPage then runs the client's page-finished step.
		shadowOf(a.webView).pushEntryToHistory(greeting);
		shadowOf(a.webView).pushEntryToHistory(lastUrl(a));
		TabHosting.finishPage(a.webView);
		assertFalse(a.loading);
		// Entry format: "T: ", the from language, '»', the to language, ": ", then the text.
		assertEquals(Arrays.asList("T: en\u00bbes: good morning"), history(a));
		assertTrue(a.pageBackButton.isEnabled());
		assertFalse(a.pageNextButton.isEnabled());
	}

	@Test
	public void languagesAndSwapAreKeptAcrossARestart() {
		TranslateActivity a = TabHosting.openTab(1);
		// Position 21 is "fr". The swap puts it on the to side and moves the old to language "es"
		// to the from side.
		select(a, R.id.spnrFmTLang, 21);
		click(a, R.id.btnTSwapG);
		// Selecting the swapped positions again hands them to the listeners, which set
		// fromLanguage and toLanguage.
		select(a, R.id.spnrFmTLang, a.fromLanguageSpinner.getSelectedItemPosition());
		select(a, R.id.spnrToTLang, a.toLanguageSpinner.getSelectedItemPosition());
		assertEquals("es", a.fromLanguage);
		assertEquals("fr", a.toLanguage);

		// After a reopen, from is at 52 (the "es" side) and to is at 21 ("fr").
		TranslateActivity b = TabHosting.openTab(1);
		assertEquals(52, b.fromLanguageSpinner.getSelectedItemPosition());
		assertEquals(21, b.toLanguageSpinner.getSelectedItemPosition());
	}

	@Test
	public void historyPicksRemovesAndClears() {
		TranslateActivity a = TabHosting.openTab(1);
		click(a, R.id.btnTHistoryShow);
		assertEquals(a.getString(R.string.no_history_toast), ShadowToast.getTextOfLatestToast());

		// The second entry keeps a colon inside its text; on reload it stays part of the word and
		// is encoded as %3A.
		HistoryStore.save(new LinkedList<>(Arrays.asList("T: en\u00bbfr: cat", "T: de\u00bben: Note: Haus")), a.historyFilePath);
		click(a, R.id.btnTHistoryShow);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 opens the de»en entry, which was saved last, so the pick list shows the stored
		// order reversed; the from spinner moves to 24, the "de" position.
		shadowOf(list).clickOnItem(0);
		assertTrue(lastUrl(a).startsWith(URL + "from=de&to=en&word=Note%3A+Haus&"));
		assertEquals(24, a.fromLanguageSpinner.getSelectedItemPosition());

		click(a, R.id.btnTHistoryDelete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout buttons = (LinearLayout) shadowOf(dialog).getView().findViewById(R.id.llButtonList);
		// In the delete dialog, child 0 removes the first stored entry ("cat"), leaving only the
		// other one.
		buttons.getChildAt(0).performClick();
		assertEquals(Arrays.asList("T: de\u00bben: Note: Haus"), history(a));
		// The positive button asks again in a second dialog, whose positive button deletes the
		// history file, stored as historyFilePath plus ".ser".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(a.historyFilePath + ".ser").exists());
	}

	@Test
	public void pageToolsAndLinksWork() {
		TranslateActivity a = TabHosting.openTab(1);
		int normal = a.webView.getSettings().getDefaultFontSize();
		// Twenty steps up end between 2 and 2.5 times the start size; the thirty steps down below
		// end between a third and a half of it.
		for (int i = 0; i < 20; i++) {
			click(a, R.id.btnTFontUp);
		}
		int size = a.webView.getSettings().getDefaultFontSize();
		assertTrue(size > 2 * normal && size < 2.5 * normal);
		for (int i = 0; i < 30; i++) {
			click(a, R.id.btnTFontDown);
		}
		size = a.webView.getSettings().getDefaultFontSize();
		assertTrue(size < normal / 2 && size > normal / 3);

		// Two entries give both back and forward a target; the shadow counts one call to each.
		shadowOf(a.webView).pushEntryToHistory("http://example.test/one");
		shadowOf(a.webView).pushEntryToHistory("http://example.test/two");
		click(a, R.id.btnTPageBack);
		click(a, R.id.btnTPageNext);
		assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
		assertEquals(1, shadowOf(a.webView).getGoForwardInvocations());

		click(a, R.id.btnTFullScreen);
		assertEquals(View.GONE, a.editLayout.getVisibility());
		click(a, R.id.btnTNoFullScreen);
		assertEquals(View.VISIBLE, a.editLayout.getVisibility());
		click(a, R.id.btnTOpenActions);
		assertEquals(View.VISIBLE, a.extraActionsTable.getVisibility());
		// Select text closes the actions table and shows its instruction toast.
		click(a, R.id.btnTSelectText);
		assertEquals(View.GONE, a.extraActionsTable.getVisibility());
		assertEquals(a.getString(R.string.select_text_msg), ShadowToast.getTextOfLatestToast());

		WebView w = a.webView;
		// A redirect link whose q parameter holds the target opens that target in DmWebView,
		// passed as an extra.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://www.google.com/url?q=http://example.test/page&sa=U");
		Intent link = shadowOf(a.getParent()).getNextStartedActivity();
		assertEquals(DmWebView.class.getName(), link.getComponent().getClassName());
		assertEquals("http://example.test/page", link.getStringExtra("com.jalterex.dictionary.DmWebViewClient.online.uri"));
		// A link to another site leaves the app through an ACTION_VIEW intent.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://twitter.com/someone");
		assertEquals(Intent.ACTION_VIEW, shadowOf(a.getParent()).getNextStartedActivity().getAction());
	}
}
