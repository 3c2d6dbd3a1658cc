/*
 * Tests the jobs that reach servers: dictionary download and install, online speech, device
 * registration, and RequestQueue's limit on concurrent jobs. Each test gets a fresh temporary
 * folder served on port 80 whose request paths are recorded in server.requests; tests check those
 * paths and what the app wrote under /sdcard.
 */
package com.jalterex.dictionary;

import static com.jalterex.dictionary.TabHosting.click;
import static com.jalterex.dictionary.TabHosting.idle;
import static com.jalterex.dictionary.TabHosting.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.jalterex.network.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.StandInServer;

// The jobs that fetch from outside servers, against the stand-in of stubs/ (port 80, names from stubs/hosts).
// They run once a licence has passed: each test begins behind the check by setting DeviceRegistry.registered.
@RunWith(RobolectricTestRunner.class)
public class OutsideServersTest {

	/**
	 * Where online speech audio is saved before playing; the media shadow is told about this path.
	 */
	private static final String TTS_FILE = "/sdcard/multilangdict/dictfiles/tmp/tt1268686.mp3";

	private File served;
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		// A new folder and server per test, so files served by one test never reach another.
		served = Files.createTempDirectory("served").toFile();
		server = new StandInServer(served, 80);
	}

	@After
	public void stopServer() {
		// The server stops before its folder is deleted.
		server.stop();
		TabHosting.delete(served);
		TabHosting.clean();
	}

	/**
	 * Builds a one-row SQLite dictionary and zips it under entryName, after a first entry
	 * "../escaped.m2" whose path climbs out of the target folder.
	 */
	private void serveDictionary(String zipName, String entryName, String word, String meaning) throws Exception {
		File db = new File(served, "dict.m2");
		SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db.getPath(), null);
		d.execSQL("CREATE TABLE word (wname TEXT, wmean TEXT)");
		d.execSQL("INSERT INTO word VALUES (?, ?)", new Object[] { word, meaning });
		d.close();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, zipName)))) {
			zip.putNextEntry(new ZipEntry("../escaped.m2"));
			zip.write(1);
			zip.putNextEntry(new ZipEntry(entryName));
			zip.write(Files.readAllBytes(db.toPath()));
		}
	}

	/**
	 * Waits until the start button is no longer VISIBLE (0) and Cancel reads download_done, which
	 * happens on success and on failure alike.
	 */
	private static DownloadActivity download(Intent intent, int dictionary) throws InterruptedException {
		DownloadActivity d = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		select(d, R.id.dlOfflineDicts, dictionary);
		click(d, R.id.BtnStartDownload);
		TabHosting.await(() -> d.findViewById(R.id.BtnStartDownload).getVisibility() != 0
				&& ((TextView) d.findViewById(R.id.BtnCancel)).getText().toString().equals(d.getString(R.string.download_done)));
		return d;
	}

	@Test
	public void downloadedDictionaryIsInstalledAndLookedUp() throws Exception {
		serveDictionary("eng-eng.zip", "eng-eng.m2", "run", "to move fast");
		DictionaryActivity a = TabHosting.openTab(0);
		TabHosting.dismissDialogs();
		click(a, R.id.btnDictType);
		click(a, R.id.btnOfflineDict);
		DeviceRegistry.registered = true;
		a.inputField.setText("run");
		click(a, R.id.btnLookup);
		Intent intent = shadowOf(a.getParent()).getNextStartedActivity();
		// With no offline dictionary installed, the lookup opens the download screen for
		// dictionary index 0.
		assertEquals(0, intent.getIntExtra("dictionary_name_index", -1));

		DownloadActivity d = download(intent, 0);
		assertEquals(d.getString(R.string.installed_dict), ((TextView) d.findViewById(R.id.TVProgress)).getText().toString());
		assertTrue(new File("/sdcard/multilangdict/dictfiles/eng-eng.m2").isFile());
		// The real entry lands in dictfiles, and the ../ entry is not written above it.
		assertFalse(new File("/sdcard/multilangdict/escaped.m2").exists());
		d.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

		// Request 111 with RESULT_OK is how the tab learns the dictionary is ready.
		a.onActivityResult(111, Activity.RESULT_OK, null);
		assertTrue(a.offlineDictReady);
		click(a, R.id.btnLookup);
		TabHosting.await(() -> a.pageHtml.contains("to move fast"));
	}

	@Test
	public void missingOrBrokenDictionaryFailsAndCancelReturnsCanceled() throws Exception {
		Intent intent = new Intent().putExtra("dictionary_name_index", 1);
		TabHosting.openTab(0);
		// Nothing named eng-fra.zip is served, so the download fails after requesting it, and the
		// prompt names the pair.
		DownloadActivity d = download(intent, 1);
		assertEquals("The dictionary English -> French could not be downloaded.",
				((TextView) d.findViewById(R.id.tvDownloadPrompt)).getText().toString());
		assertTrue(server.requests.contains("/stardict/eng-fra.zip"));
		click(d, R.id.BtnCancel);
		assertTrue(d.isFinishing());
		// Cancel finishes the screen with RESULT_CANCELED, as does a failed install below.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());

		// a zip whose entry lies in a folder that isn't there can't be installed
		serveDictionary("fra-eng.zip", "missing/fra-eng.m2", "chat", "cat");
		d = download(new Intent().putExtra("dictionary_name_index", 2), 2);
		assertEquals("The dictionary French -> English could not be downloaded.",
				((TextView) d.findViewById(R.id.tvDownloadPrompt)).getText().toString());
		d.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
	}

	@Test
	public void onlineSpeechIsFetchedAndPlayed() throws Exception {
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		// The shadow player needs media info for the saved file's path to prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TTS_FILE), new ShadowMediaPlayer.MediaInfo(700, 0));
		SpeakActivity s = TabHosting.openTab(2);
		DeviceRegistry.registered = true;
		click(s, R.id.rdTTSOnline);
		// Position 10 of the online speech list is French, which becomes tl=fr.
		select(s, R.id.spnrTTSLanguageOnline, 10);
		s.textInput.setText("bonjour");
		// the download runs off the UI thread, which gets the button back with the playback
		s.speakButton.performClick();
		assertFalse(s.speakButton.isEnabled());
		TabHosting.await(() -> s.speakButton.isEnabled());
		assertEquals("/translate_tts?q=bonjour&tl=fr", server.requests.get(0));
		// The saved file must hold every served byte: 44 + 7 × 800 = 5644.
		assertEquals(44 + 7 * 800, new File(TTS_FILE).length());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
	}

	@Test
	public void registrationIsSentOnceAndNotMarkedWhenTheRegistryIsDown() throws Exception {
		DictionaryActivity a = TabHosting.openTab(0);
		String sentKey = DeviceRegistry.emailPrefKey;
		server.stop();
		// Message 10001 starts a send with hash h1; the server is down, so it fails, the queue
		// empties and the sent marker stays unset, giving back the "NOT" default.
		new RegistrationHandler(a, "h1").sendEmptyMessage(10001);
		idle();
		TabHosting.await(() -> running().isEmpty());
		idle();
		assertEquals("NOT", a.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0).getString(sentKey, "NOT"));

		server = new StandInServer(served, 80);
		// With a server up again the send succeeds and the marker becomes SENT; the request
		// carries the version and device id first and the hash last.
		new RegistrationHandler(a, "h2").sendEmptyMessage(10001);
		TabHosting.await(() -> "SENT".equals(a.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0).getString(sentKey, "")));
		String request = server.requests.get(0);
		assertTrue(request.startsWith("/mld_gco_pk.jsp?version=35&android_id=" + DeviceRegistry.getDeviceId(a) + "&"));
		assertTrue(request.endsWith("&hash=h2"));
		// Once SENT, a further message sends nothing, so one request stays recorded.
		new RegistrationHandler(a, "h3").sendEmptyMessage(10001);
		idle();
		assertEquals(1, server.requests.size());
	}

	@Test
	public void requestQueueRunsAtMostFiveAndStartsTheNextOnCompletion() throws Exception {
		AtomicInteger started = new AtomicInteger();
		Semaphore gate = new Semaphore(0);
		// Seven jobs block on the gate; only five start, and the 100 ms sleep checks that a sixth
		// does not.
		for (int i = 0; i < 7; i++) {
			RequestQueue.getInstance().enqueue(new Runnable() {
				public void run() {
					started.incrementAndGet();
					gate.acquireUninterruptibly();
					RequestQueue.getInstance().complete(this);
				}
			});
		}
		TabHosting.await(() -> started.get() == 5);
		Thread.sleep(100);
		assertEquals(5, started.get());
		// One permit lets one job call complete, which starts the sixth.
		gate.release();
		TabHosting.await(() -> started.get() == 6);
		// Six permits free the five blocked jobs and the seventh, which starts after one of them
		// completes.
		gate.release(6);
		TabHosting.await(() -> running().isEmpty());

		// jobs that end at once, from their own threads, while more are queued
		AtomicInteger ended = new AtomicInteger();
		// 2000 jobs completing at once from their own threads check that every one runs and
		// running ends empty.
		for (int i = 0; i < 2000; i++) {
			RequestQueue.getInstance().enqueue(new Runnable() {
				public void run() {
					ended.incrementAndGet();
					RequestQueue.getInstance().complete(this);
				}
			});
		}
		TabHosting.await(() -> ended.get() == 2000 && running().isEmpty());
	}

	/**
	 * Reads RequestQueue's private running list by reflection to see which jobs are still in
	 * progress.
	 */
	@SuppressWarnings("unchecked")
	private static List<Runnable> running() {
		try {
			java.lang.reflect.Field f = RequestQueue.class.getDeclaredField("running");
			f.setAccessible(true);
			return (List<Runnable>) f.get(RequestQueue.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
