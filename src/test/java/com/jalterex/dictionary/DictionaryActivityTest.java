/*
 * Drives the dictionary tab under Robolectric: online, Wiktionary and offline lookups, word of the
 * day, history, page tools, link handling and start-up. Offline tests build small SQLite
 * dictionaries in the dictfiles folder and set DeviceRegistry.registered to get past the licence
 * check. Online tests check only the URL the WebView was asked to load and call
 * TabHosting.finishPage where the page load must end.
 */
package com.jalterex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalterex.dictionary.TabHosting.click;
import static com.jalterex.dictionary.TabHosting.idle;
import static com.jalterex.dictionary.TabHosting.select;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.webkit.WebView;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// The jobs of the dictionary tab, through DictionaryActivity as MultiLangDict starts it.
@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

	/**
	 * Prefix of every server page; tests match with startsWith because each URL carries further
	 * parameters after the trailing &.
	 */
	private static final String URL = "http://dictionary-app.example/mld/";

	@After
	public void tearDown() {
		TabHosting.clean();
	}

	/**
	 * The first start shows a what's-new dialog, so it is dismissed here to leave
	 * getLatestAlertDialog to the test's own dialogs.
	 */
	private DictionaryActivity open() {
		DictionaryActivity activity = TabHosting.openTab(0);
		TabHosting.dismissDialogs();
		return activity;
	}

	/**
	 * Only loadUrl calls count; pages set through loadData, such as the Pro Key page, are checked
	 * with getLastLoadData.
	 */
	private static String lastUrl(DictionaryActivity a) {
		return shadowOf(a.webView).getLastLoadedUrl();
	}

	/**
	 * Returns null when no history has been saved, as the word-of-the-day test expects.
	 */
	@SuppressWarnings("unchecked")
	private static LinkedList<String> history(DictionaryActivity a) {
		return (LinkedList<String>) HistoryStore.load(a.historyPath);
	}

	/**
	 * Arguments come as word, meaning pairs; an odd count fails on the missing meaning. The
	 * word(wname, wmean) table is what the offline lookup reads.
	 */
	private static void makeDictionary(String file, String... wordsAndMeanings) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/sdcard/multilangdict/dictfiles/" + file, null);
		db.execSQL("CREATE TABLE word (wname TEXT, wmean TEXT)");
		for (int i = 0; i < wordsAndMeanings.length; i += 2) {
			db.execSQL("INSERT INTO word VALUES (?, ?)", new Object[] { wordsAndMeanings[i], wordsAndMeanings[i + 1] });
		}
		db.close();
	}

	/**
	 * The offline page is filled in after the click returns, so this waits for pageHtml, then
	 * checks the WebView was pointed at the temporary offline page file.
	 */
	private static String lookupOffline(DictionaryActivity a, String word) throws InterruptedException {
		a.inputField.setText(word);
		click(a, R.id.btnLookup);
		TabHosting.await(() -> !a.pageHtml.isEmpty());
		assertEquals("file:////sdcard/multilangdict/dictfiles/tmp/offline_ttttt.html", lastUrl(a));
		return a.pageHtml;
	}

	@Test
	public void onlineLookupLoadsTheDictionaryPageAndKeepsHistory() {
		DictionaryActivity a = open();
		String greeting = lastUrl(a);
		// Whitespace-only input is ignored: the greeting page stays loaded.
		a.inputField.setText("   ");
		click(a, R.id.btnLookup);
		assertEquals(greeting, lastUrl(a));

		a.inputField.setText("ice cream");
		click(a, R.id.btnLookup);
		// The defaults are English to Spanish, and the space is form-encoded as +.
		assertTrue(lastUrl(a).startsWith(URL + "dictionary.jsp?from=en&to=es&word=ice+cream&"));
		// History is written when the page finishes, as "G: from»to: word".
		TabHosting.finishPage(a.webView);
		assertEquals(Arrays.asList("G: en\u00bbes: ice cream"), history(a));
		// a later page, such as Back's, is no lookup
		select(a, R.id.toLang, 15);
		TabHosting.finishPage(a.webView);
		assertEquals(Arrays.asList("G: en\u00bbes: ice cream"), history(a));
	}

	@Test
	public void wiktionaryLookupUsesTheChosenEdition() {
		DictionaryActivity a = open();
		click(a, R.id.btnDictType);
		click(a, R.id.btnWiktionary);
		select(a, R.id.wikDicts, 7);
		a.inputField.setText("Haus");
		// Enter in the input runs the lookup like the button; edition 7 is German, code de.
		a.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(lastUrl(a).startsWith(URL + "wiktionary.jsp?lang=de&word=Haus&"));
		TabHosting.finishPage(a.webView);
		assertEquals(Arrays.asList("W: de: Haus"), history(a));
	}

	@Test
	public void offlineLookupShowsProKeyPageWhenUnregistered() {
		DictionaryActivity a = open();
		click(a, R.id.btnDictType);
		click(a, R.id.btnOfflineDict);
		a.inputField.setText("run");
		click(a, R.id.btnLookup);
		// Unregistered, the tab loads the Pro Key page as data instead of reading a dictionary and
		// starts no other activity.
		assertFalse(DeviceRegistry.registered);
		assertTrue(shadowOf(a.webView).getLastLoadData().data.contains("needs a <strong>Pro Key</strong>"));
		assertNull(shadowOf(a.getParent()).getNextStartedActivity());
	}

	@Test
	public void offlineLookupBehindTheCheckReadsTheDictionary() throws Exception {
		DictionaryActivity a = open();
		makeDictionary("eng-eng.m2", "run", "to move fast. 1 a jog", "runner", "one who runs");
		click(a, R.id.btnDictType);
		click(a, R.id.btnOfflineDict);
		// Set directly so the lookup passes the licence check without a key.
		DeviceRegistry.registered = true;

		// The match is exact: "run" shows its meaning through DefinitionHtmlFormatter and leaves
		// out "runner"; the same HTML is written to the temp file.
		String page = lookupOffline(a, "run");
		assertTrue(page.contains(DefinitionHtmlFormatter.formatDefinition("run", "to move fast. 1 a jog")));
		assertFalse(page.contains("runner"));
		assertEquals(page, read(new File("/sdcard/multilangdict/dictfiles/tmp/offline_ttttt.html")));

		// An unknown word gives a page with a related-word search link, and its history entry
		// names the dictionary file without .m2.
		page = lookupOffline(a, "zebra crossing");
		assertTrue(page.contains("No explanation for <k>zebra crossing</k>"));
		assertTrue(page.contains("<a href=\"http://offline.dict/relative_serach.html?w=zebra crossing\">"));
		TabHosting.finishPage(a.webView);
		assertTrue(history(a).contains("S: eng-eng: zebra crossing"));
	}

	@Test
	public void relatedWordLinkSearchesWordsStartingWithOrContainingTheQuery() throws Exception {
		DictionaryActivity a = open();
		makeDictionary("eng-eng.m2", "run", "to move", "running", "moving", "home run", "a hit", "bran", "husk");
		click(a, R.id.btnDictType);
		click(a, R.id.btnOfflineDict);
		DeviceRegistry.registered = true;
		lookupOffline(a, "run");
		WebView w = a.webView;
		// Calls the WebView client directly, as a tap on the related link would.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://offline.dict/relative_serach.html?w=run");
		// Results take words starting with the query ("running") or containing it ("home run");
		// "bran" does neither.
		TabHosting.await(() -> a.pageHtml.contains("home run"));
		assertTrue(a.pageHtml.contains("<k>running</k>"));
		assertFalse(a.pageHtml.contains("bran"));
	}

	@Test
	public void choicesAreShownAndKeptAcrossARestart() {
		DictionaryActivity a = open();
		click(a, R.id.btnDictType);
		assertEquals(View.VISIBLE, a.dictTypeLayout.getVisibility());
		click(a, R.id.btnOfflineDict);
		assertEquals(View.VISIBLE, a.offlineLayout.getVisibility());
		assertEquals(View.GONE, a.googleLayout.getVisibility());
		// Positions 15 and 16 are French and German; after the swap the spinners hold 16 and 15,
		// and reselecting fires the listeners that set fromLang to de and toLang to fr.
		select(a, R.id.fmLang, 15);
		select(a, R.id.toLang, 16);
		click(a, R.id.btnSwapG);
		select(a, R.id.fmLang, a.fromSpinner.getSelectedItemPosition());
		select(a, R.id.toLang, a.toSpinner.getSelectedItemPosition());
		assertEquals("de", a.fromLang);
		assertEquals("fr", a.toLang);
		select(a, R.id.wikDicts, 6);
		select(a, R.id.offlineDicts, 1);
		// Swapping the offline pair picks the reverse file, fra-eng.m2, which is reselected so it
		// is stored.
		click(a, R.id.btnSwapS);
		assertEquals("fra-eng.m2", a.offlineDictFile);
		select(a, R.id.offlineDicts, a.offlineDictsSpinner.getSelectedItemPosition());

		// A second open builds a new activity that must restore the type, spinner positions,
		// edition and offline file saved by the first.
		DictionaryActivity b = open();
		assertEquals(102, b.dictType);
		assertEquals(View.VISIBLE, b.offlineLayout.getVisibility());
		assertEquals(16, b.fromSpinner.getSelectedItemPosition());
		assertEquals(15, b.toSpinner.getSelectedItemPosition());
		assertEquals(6, b.wiktionaryDictsSpinner.getSelectedItemPosition());
		assertEquals("fra-eng.m2", b.offlineDictFile);
	}

	@Test
	public void wordOfTheDayLandsInTheInput() throws Exception {
		DictionaryActivity a = open();
		click(a, R.id.btnWotd);
		assertTrue(lastUrl(a).startsWith(URL + "wotd.jsp?lang=en&"));
		// The lookup button stays off while the word-of-the-day page loads; finishing it turns the
		// button back on, writes no history and loads a javascript: URL calling the HTMLOUT
		// interface.
		assertFalse(a.lookupButton.isEnabled());
		TabHosting.finishPage(a.webView);
		assertTrue(a.lookupButton.isEnabled());
		assertNull(history(a));
		assertTrue(lastUrl(a).startsWith("javascript:window.HTMLOUT.showWotd("));
		((DictionaryActivity.WotdJavascriptInterface) shadowOf(a.webView).getJavascriptInterface("HTMLOUT")).showWotd("serendipity");
		TabHosting.await(() -> "serendipity".equals(a.inputField.getText().toString()));
		assertFalse(a.wotdLoading);
	}

	@Test
	public void historyListsNewestFirstAndRerunsThePick() {
		DictionaryActivity a = open();
		click(a, R.id.btnDHistoryShow);
		assertEquals(a.getString(R.string.no_history_toast), ShadowToast.getTextOfLatestToast());

		HistoryStore.save(new LinkedList<>(Arrays.asList("S: eng-fra: chat: le", "W: de: Haus:T\u00fcr", "G: it\u00bben: ratio 2:1")), a.historyPath);
		click(a, R.id.btnDHistoryShow);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The list shows newest first, so the last saved entry is item 0.
		assertEquals("G: it\u00bben: ratio 2:1", list.getListView().getAdapter().getItem(0));
		shadowOf(list).clickOnItem(0);
		// Only the first two ": " split off type and languages, so "ratio 2:1" stays whole and is
		// URL-encoded, ":" as %3A and ü as UTF-8 %C3%BC.
		assertTrue(lastUrl(a).startsWith(URL + "dictionary.jsp?from=it&to=en&word=ratio+2%3A1&"));
		shadowOf(list).clickOnItem(1);
		assertTrue(lastUrl(a).startsWith(URL + "wiktionary.jsp?lang=de&word=Haus%3AT%C3%BCr&"));
		shadowOf(list).clickOnItem(2);
		// An S entry switches to the offline type and the file named in its middle field,
		// eng-fra.m2; unregistered, it ends on the Pro Key page.
		assertEquals("chat: le", a.inputField.getText().toString());
		assertEquals(102, a.dictType);
		assertEquals("eng-fra.m2", a.offlineDictFile);
		assertTrue(shadowOf(a.webView).getLastLoadData().data.contains("Pro Key"));
	}

	@Test
	public void historyButtonsRemoveLinesAndClearDeletesTheFile() {
		DictionaryActivity a = open();
		HistoryStore.save(new LinkedList<>(Arrays.asList("W: de: Haus", "G: en\u00bbfr: cat")), a.historyPath);
		click(a, R.id.btnDHistoryDelete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The delete dialog holds one button per saved line in stored order, so child 0 removes
		// "W: de: Haus".
		LinearLayout buttons = (LinearLayout) shadowOf(dialog).getView().findViewById(R.id.llButtonList);
		assertEquals(2, buttons.getChildCount());
		buttons.getChildAt(0).performClick();
		assertEquals(Arrays.asList("G: en\u00bbfr: cat"), history(a));

		// The positive button opens a second, confirming dialog; only confirming it deletes the
		// history file, kept as historyPath plus ".ser".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm != dialog);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(a.historyPath + ".ser").exists());
	}

	@Test
	public void pageToolsWork() {
		DictionaryActivity a = open();
		click(a, R.id.btnDPageBack);
		// With no back history, Back does not call goBack.
		assertEquals(0, shadowOf(a.webView).getGoBackInvocations());
		shadowOf(a.webView).pushEntryToHistory("http://example.test/one");
		shadowOf(a.webView).pushEntryToHistory("http://example.test/two");
		click(a, R.id.btnDPageBack);
		assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
		click(a, R.id.btnDPageNext);
		assertEquals(1, shadowOf(a.webView).getGoForwardInvocations());

		for (int i = 0; i < 20; i++) {
			click(a, R.id.btnDFontUp);
		}
		int size = a.webView.getSettings().getDefaultFontSize();
		// Twenty steps up must land between 2 and 2.5 times the default size, and thirty down then
		// between a third and a half of it.
		assertTrue(size > 2 * a.defaultFontSize && size < 2.5 * a.defaultFontSize);
		for (int i = 0; i < 30; i++) {
			click(a, R.id.btnDFontDown);
		}
		size = a.webView.getSettings().getDefaultFontSize();
		assertTrue(size < a.defaultFontSize / 2 && size > a.defaultFontSize / 3);

		click(a, R.id.btnDFullScreen);
		// Full screen hides the top controls and shows the button that leaves it; leaving brings
		// back the layout of the current type, here googleLayout.
		assertEquals(View.GONE, a.topLayout.getVisibility());
		assertEquals(View.VISIBLE, a.noFullScreenButton.getVisibility());
		click(a, R.id.btnDNoFullScreen);
		assertEquals(View.VISIBLE, a.topLayout.getVisibility());
		assertEquals(View.VISIBLE, a.googleLayout.getVisibility());

		click(a, R.id.btnDOpenActions);
		assertEquals(View.VISIBLE, a.extraActionsTable.getVisibility());
		click(a, R.id.btnDSelectText);
		assertEquals(a.getString(R.string.select_text_msg), ShadowToast.getTextOfLatestToast());
		// Select text shows a hint toast and closes the actions table.
		assertEquals(View.GONE, a.extraActionsTable.getVisibility());
	}

	@Test
	public void linksOpenInDmWebViewOrOutside() throws Exception {
		DictionaryActivity a = open();
		WebView w = a.webView;
		// A wrapped redirect is unwrapped to its q target, moved to the mobile host, and opened in
		// DmWebView through the online.uri extra.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://www.google.com/url?q=http://en.wikipedia.org/wiki/Run&sa=U");
		Intent link = shadowOf(a.getParent()).getNextStartedActivity();
		assertEquals(DmWebView.class.getName(), link.getComponent().getClassName());
		String target = link.getStringExtra("com.jalterex.dictionary.DmWebViewClient.online.uri");
		assertEquals("http://en.m.wikipedia.org/wiki/Run", target);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://twitter.com/someone");
		// Other links leave the app as a view intent carrying the link.
		assertEquals("http://twitter.com/someone", shadowOf(a.getParent()).getNextStartedActivity().getDataString());

		DmWebView dm = Robolectric.buildActivity(DmWebView.class, link).setup().get();
		assertEquals(target, shadowOf(dm.webView).getLastLoadedUrl());
		// Inside DmWebView the client returns true and loads the link into the same view.
		assertTrue(shadowOf(dm.webView).getWebViewClient().shouldOverrideUrlLoading(dm.webView, "http://en.m.wikipedia.org/wiki/Walk"));
		assertEquals("http://en.m.wikipedia.org/wiki/Walk", shadowOf(dm.webView).getLastLoadedUrl());
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		Uri mp3 = Uri.parse("http://example.test/run.mp3");
		// The registered media info lets the shadow player prepare this link, so playback starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dm, mp3), new ShadowMediaPlayer.MediaInfo(500, 0));
		assertTrue(shadowOf(dm.webView).getWebViewClient().shouldOverrideUrlLoading(dm.webView, mp3.toString()));
		TabHosting.await(() -> player[0] != null && shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED);
		// a player is released once it has played, or once it fails
		MediaPlayer played = player[0];
		shadowOf(played).invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
		// No media info exists for this link, so its player fails and must still reach END.
		shadowOf(dm.webView).getWebViewClient().shouldOverrideUrlLoading(dm.webView, "http://example.test/gone.mp3");
		TabHosting.await(() -> player[0] != played && shadowOf(player[0]).getState() == ShadowMediaPlayer.State.END);
		assertTrue(dm.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		// Back ends DmWebView with result code 444.
		assertEquals(444, shadowOf(dm).getResultCode());
		assertTrue(dm.isFinishing());
	}

	@Test
	public void startUpShowsGreetingWhatsNewOnceAndChecksTheLicence() {
		DictionaryActivity a = TabHosting.openTab(0);
		assertTrue(lastUrl(a).startsWith(URL + "greeting.jsp?randt="));
		assertFalse(DeviceRegistry.registered);
		AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.new_message), shadowOf(news).getMessage().toString());
		news.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming stores a marker under PREF_WHAT_NEW_KEY, so the dialog is absent on the next
		// start.
		assertEquals("4.5.2", a.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE).getString(DictUtils.PREF_WHAT_NEW_KEY, ""));

		ShadowAlertDialog.reset();
		// A stored key alone does not set registered.
		a.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0).edit().putString(DictUtils.PREF_DICT_VALUE_TEXT, "0000-0000-0000").commit();
		TabHosting.openTab(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(DeviceRegistry.registered);
	}

	/**
	 * Reads the whole file as UTF-8 to compare with pageHtml.
	 */
	private static String read(File f) throws java.io.IOException {
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
