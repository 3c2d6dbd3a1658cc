/*
 * Drives a dictionary screen that looks words up either in online pages loaded into a WebView or
 * in a SQLite word file under /sdcard, and shows the result as HTML. onCreate prepares the storage
 * directories, restores the saved dictionary type and spinner positions from shared preferences,
 * and wires the controls to listener objects. It then settles DeviceRegistry.registered from a
 * stored key, saved timestamps or a license-check activity whose reply arrives in
 * onActivityResult. Online lookups build a URL from the selected languages and a time token;
 * offline lookups start a Thread on this activity whose run() only posts an empty message to
 * uiHandler. The static DeviceRegistry.registered flag is shared state that gates offline lookups
 * and feeds the token in every request URL.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

// dictionary search activity
public class DictionaryActivity extends Activity implements Runnable {
	
	/**
	 * Preferences file holding dict_type, the spinner indexes and the version string read by
	 * showVersionDialog.
	 */
	private final String PREFS_NAME = "jalterex_MLD";
		
	/**
	 * The lookup helpers disable the first six of these when a request starts; the two full-screen
	 * buttons are swapped in and out of view by enterFullScreen and updateDictTypeView.
	 */
	Button swapGroupButton, wotdButton, lookupButton, googleButton, wiktionaryButton, offlineButton, 
		dictTypeButton, noFullScreenButton, fullScreenButton;
	
	private Button swapSourceButton, openActionsButton, pageBackButton, pageNextButton, fontUpButton, fontDownButton, 
		selectTextButton, historyShowButton, historyDeleteButton;
	
	/**
	 * updateDictTypeView hides all four panels and then shows at most one of them.
	 */
	LinearLayout googleLayout, wiktionaryLayout, offlineLayout, dictTypeLayout;
	RelativeLayout topLayout;
	EditText inputField;
	
	/**
	 * loadingProgress is stepped through 10, 20, 30, 30+rows and 70 by buildOfflineResultPage, or
	 * to 100 when the dictionary file is missing.
	 */
	ProgressBar loadingProgress, interProgress;
	
	TableLayout extraActionsTable;
	ImageView rightArrow;
	
	/**
	 * Shows both remote pages and locally built HTML.
	 */
	WebView webView;
	Spinner fromSpinner, toSpinner, wiktionaryDictsSpinner, offlineDictsSpinner;
	
	/**
	 * Created in the constructor, so it already exists before any worker thread started on this
	 * activity can post to it.
	 */
	private Handler uiHandler;
	
	/**
	 * Language codes inserted into the lookup URLs; these are only the starting values.
	 */
	String fromLang = "en";
	String toLang = "es";
	String wiktionaryLang = "en";
	
	/**
	 * Replaced in onCreate from DictUtils.dictTable row 2 (file) and row 0 (display name) at
	 * offlineDictIndex when storage is writable.
	 */
	String offlineDictFile = "eng-eng.m2";
	String offlineDictName = "English -> English";
	
	/**
	 * Defaults only; onCreate overwrites all four with the saved preference values.
	 */
	private int fromLangIndex = 12;
	private int toLangIndex = 35;
	int offlineDictIndex = 0;
	private int wiktionaryIndex = 4;
	
	String historyPath;
	
	/**
	 * Trimmed text of the last lookup; an input of only spaces becomes empty.
	 */
	String queryText = "";
	
	int defaultFontSize;
	
	/**
	 * Selects the panel and the URL form: 100 and 101 build different online URLs and 102 is the
	 * offline panel; onCreate resets any other saved value to 100.
	 */
	int dictType = 100;
	
	/**
	 * Set true when a lookup starts and cleared through clearLookupInProgress.
	 */
	boolean lookupInProgress = false;
	/**
	 * True when the cache directory already existed or mkdirs created it.
	 */
	boolean cacheReady = false;
	/**
	 * Decided once in onCreate; when false, offline lookups only show a toast.
	 */
	boolean sdCardAvailable = false;
	/**
	 * Last value returned by DictUtils.updateDownloadIcon for the current offline file.
	 */
	boolean offlineDictReady = false;
	
	/**
	 * Last locally built page; lookupOffline empties it before each lookup.
	 */
	String pageHtml = "";
	String pageUrl = "";
	
	/**
	 * Set only after the word-of-the-day URL actually starts loading, never on the no-network
	 * path.
	 */
	boolean wotdLoading = false;
	/**
	 * Both set together just before lookupOffline starts the worker thread.
	 */
	boolean offlineLookupPending = false, offlineLookupOnly = false;
	
	/**
	 * Filled by WotdJavascriptInterface.showWotd from page script.
	 */
	String wotdText = "";
	/**
	 * Hint text captured from the input field in onCreate.
	 */
	String inputHint = "";
	
	private String licenseKey;
	

	/**
	 * The handler is built at construction rather than in onCreate, so it is never null once the
	 * activity exists.
	 */
	public DictionaryActivity() {
		uiHandler = new OfflineDictHandler(this);
	}
	
	// look up the input text in the selected online dictionary
	static void lookupOnline(DictionaryActivity activity) {
		// An empty query does no request and only clears the field, leaving every button enabled.
		DictUtils.hideKeyboard(activity.getApplicationContext(), activity.inputField);
		activity.setTitle(R.string.title_lookup);
		activity.queryText = activity.inputField.getText().toString().trim();
		
		if (activity.queryText != null && activity.queryText.trim().length() != 0) {
			// The entry buttons are disabled so a second request cannot start while this page
			// loads.
			activity.lookupInProgress = true;
			activity.lookupButton.setEnabled(false);
			activity.swapGroupButton.setEnabled(false);
			activity.googleButton.setEnabled(false);
			activity.wiktionaryButton.setEnabled(false);
			activity.offlineButton.setEnabled(false);
			activity.wotdButton.setEnabled(false);
			activity.webView.scrollTo(0, 0);
			
			// Falls back to the raw text if encoding throws; normally "a b&c" becomes "a+b%26c".
			String encodedQuery = activity.queryText;
			try {
				encodedQuery = URLEncoder.encode(activity.queryText, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Any dictType other than 100 or 101 leaves pageUrl unchanged; both forms append a
			// time token that depends on the registration state.
			if (activity.dictType == 100) {
				activity.pageUrl = activity.getText(R.string.mldict_dictionary_url) + "?from="
						+ activity.fromLang + "&to=" + activity.toLang + "&word=" + encodedQuery + "&lang=" + activity.toLang
						+ "&versionName=4.5.2&versionCode=35&isDictionary=T&randt=" + DictUtils.timeToken(DeviceRegistry.registered);
			} else if (activity.dictType == 101) {
				activity.pageUrl = activity.getText(R.string.mldict_wiktionary_url) + "?lang="
						+ activity.wiktionaryLang + "&word=" + encodedQuery + "&versionName=4.5.2&versionCode=35&randt=" 
						+ DictUtils.timeToken(DeviceRegistry.registered);
			}
			
			// Without a connection, the no_network message is shown as plain text and no URL is
			// requested.
			if (DictUtils.isNetworkConnected(activity)) {
				activity.webView.loadUrl(activity.pageUrl);
			} else {
				activity.webView.loadData(activity.getString(R.string.no_network), "text/plain", "utf-8");
			}
		} else {
			activity.inputField.setText("");
		}
	}
	
	// hide the top panels and show only the web view
	static void enterFullScreen(DictionaryActivity activity) {
		// Hides every panel and swaps the two full-screen buttons; updateDictTypeView brings the
		// panels back.
		activity.dictTypeLayout.setVisibility(View.GONE);
		activity.googleLayout.setVisibility(View.GONE);
		activity.offlineLayout.setVisibility(View.GONE);
		activity.wiktionaryLayout.setVisibility(View.GONE);
		activity.topLayout.setVisibility(View.GONE);
		activity.noFullScreenButton.setVisibility(View.VISIBLE);
		activity.fullScreenButton.setVisibility(View.GONE);
	}
	
	/**
	 * Clears lookupInProgress and always returns false.
	 */
	static boolean clearLookupInProgress(DictionaryActivity activity) {
		activity.lookupInProgress = false;
		return false;
	}
	
	/**
	 * Clears wotdLoading and always returns false.
	 */
	static boolean clearWotdLoading(DictionaryActivity activity) {
		activity.wotdLoading = false;
		return false;
	}
	
	// build and return a HTML page MLDict looks like
	final String buildOfflineResultPage(String query, boolean lookupOnly) {
		
		// The return value is a page fragment; the progress bar is advanced at fixed stages so the
		// user sees the work move before the SQLite queries run.
		loadingProgress.setProgress(10);
		
		String html = "";
		html = html + "<!DOCTYPE html>"; 
		html = html + "<html>";
		html = html + "<head>";
		html = html + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />";
		html = html + "<title>Offline Dict</title>";
		html = html + "<style type=\"text/css\">";
		html = html + "k{font-size:1.1em; font-weight:bold;}";
		html = html + "small{font-size:0.75em;}";
		html = html + "div {line-height: 1.5em; margin:5px; padding:5px;}";
		html = html + "</style>";
		html = html + "</head>";
		html = html + "<body>";
		
		// Doubles single quotes so the query fits inside the SQL string literal, e.g. O'Neil
		// becomes O''Neil.
		String escapedQuery = query.replaceAll("'", "''");
		
				
		// Exact match without wildcards, at most 3 rows; the first query of the full lookup path.
		String sql1 = "SELECT DISTINCT wname, wmean FROM word " +
				" WHERE UPPER(wname) like '" + escapedQuery + "' " + 
				" ORDER BY UPPER(wname) " + 
				" LIMIT 3";
		// Prefix match, e.g. "run" also finds "running"; the fallback when the exact match returns
		// no rows.
		String sql2 = "SELECT DISTINCT wname, wmean FROM word " +
				" WHERE UPPER(wname) like '" + escapedQuery + "%' " + 
				" ORDER BY UPPER(wname) " + 
				" LIMIT 3";
		// Prefix match of up to 20 rows, used when lookupOnly is true.
		String sql3 = "SELECT DISTINCT wname, wmean FROM word " +
				" WHERE UPPER(wname) like '" + escapedQuery + "%' " + 
				" ORDER BY UPPER(wname) " + 
				" LIMIT 20";
		
		// Matches words where the query follows a space, e.g. "run" finds "long run"; it tops up
		// sql3 results.
		String sql4 = "SELECT DISTINCT wname, wmean FROM word " +
				" WHERE UPPER(wname) like '% " + escapedQuery + "%' " + 
				" ORDER BY UPPER(wname) " + 
				" LIMIT 20";
		
		
		// Both message templates carry a VVVV placeholder that is replaced by the raw query.
		String noExplanationHtml = getString(R.string.NO_EXPLANATION_IN_OFFLINE_DICT);
		noExplanationHtml = DictUtils.replaceAllText(noExplanationHtml, "VVVV", query);
		String relatedSearchHtml = getString(R.string.RELATIVE_SEARCH_AFTER_EXPLANATION);
		relatedSearchHtml = DictUtils.replaceAllText(relatedSearchHtml, "VVVV", query);
		
		loadingProgress.setProgress(20);
		
		try {
			String sdcardFileName = "/sdcard/multilangdict/dictfiles/" + offlineDictFile;
			
			try {
				File dbFile = new File(sdcardFileName);
				
				// A missing file returns a notice page and hides both progress bars instead of
				// querying.
				if( ! dbFile.exists() ) {
					html = html + "The dictionary of [" + offlineDictName + "] isn't on your device.";
					html = html + "<br/><br/> ";
					html = html + "After purchasing the <strong>Pro Key</strong> for the Offline Dictionary Reader, ";
					html = html + "you can download the dictionaries from the internet ";
					html = html + "to your SD Card. ";
					html = html + "<br/><br/> ";
					
					html = html + "Also, with the <strong>Pro Key</strong>, " +
							"the ads in the contents for the online dictionaries and translators are removed as well. ";
					html = html + "<br/><br/> ";
					
					html = html + "Enjoy! ";
					html = html + "</body>";
					
					loadingProgress.setProgress(100);
					
					loadingProgress.setVisibility(View.INVISIBLE);
					interProgress.setVisibility(View.INVISIBLE);
					
					// Without writable storage only the toast is shown; otherwise DownloadActivity
					// is opened with request code 111, handled in onActivityResult.
					if (!DictUtils.isSdCardWritable()) {
						Toast.makeText(this, this.getString(R.string.sdcard_unmount), Toast.LENGTH_LONG).show();
						return html;
					}
					
					Intent i = new Intent(this, DownloadActivity.class);
					i.putExtra("dictionary_name_index", offlineDictIndex);
					startActivityForResult(i, 111);
	
					
					return html;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			loadingProgress.setProgress(30);
			
			// Declared outside the try so the finally block can close whatever was opened.
			SQLiteDatabase dbCon = null;
			Cursor result = null;			
			
			try {
				dbCon = SQLiteDatabase.openDatabase(sdcardFileName, null, SQLiteDatabase.OPEN_READONLY);
			
				// Row count across all queries; it drives the progress value and decides whether a
				// fallback query runs.
				int index = 0;
				
				// Full lookup: exact rows, or prefix rows if none, then the related-search block
				// and the trailing block.
				if (!lookupOnly) {
					
					String definitionsHtml = "";
					result = dbCon.rawQuery(sql1, null);
					
					// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop
					// body never runs.
					result.moveToFirst();
					while( ! result.isAfterLast() ) {
						index++;
						String wordName = result.getString(0);
						String defVal = result.getString(1);
						
						
						definitionsHtml = definitionsHtml + DefinitionHtmlFormatter.formatDefinition(wordName, defVal);
						
						result.moveToNext();
					} // end inner while loop
			
					
					result.close();
					
					// The prefix query runs only when the exact query returned nothing.
					if (index == 0) {
						result = dbCon.rawQuery(sql2, null);
						
						result.moveToFirst();
						while( ! result.isAfterLast() ) {
							
							String wordName = result.getString(0);
							String defVal = result.getString(1);
							
							// With at most 3 prefix rows the bar stays between 30 and 32 here.
							loadingProgress.setProgress(30 + index);
							
							definitionsHtml = definitionsHtml + DefinitionHtmlFormatter.formatDefinition(wordName, defVal);
							
							result.moveToNext();
							index++;
						} // end inner while loop
			
						result.close();
					}
					
					// With no rows the no-explanation text comes before the related-search text;
					// otherwise only the related-search text follows the definitions.
					if (index == 0) {
						definitionsHtml = definitionsHtml + noExplanationHtml;
					
						definitionsHtml = definitionsHtml + relatedSearchHtml;
						
					} else {
						definitionsHtml = definitionsHtml + relatedSearchHtml;
					}
					
					html = html + definitionsHtml;
					html = html + getString(R.string.TRAIL_AFTER_EXPLANATION);
					
				} else {
					
					// Suggestion path: no trailing block is added when rows are found.
					String definitionsHtml = "";									
					
					result = dbCon.rawQuery(sql3, null);
					
					result.moveToFirst();
					while( ! result.isAfterLast() ) {
						
						String wordName = result.getString(0);
						String defVal = result.getString(1);
						
						loadingProgress.setProgress(30 + index);
						
						definitionsHtml = definitionsHtml + DefinitionHtmlFormatter.formatDefinition(wordName, defVal);
						
						result.moveToNext();
						
						index++;
					} // end inner while loop
		
					
					result.close();
					
					
					// Example: sql3 returns 5 rows, so sql4 runs and can add up to 20 more, giving
					// at most 39 entries in total.
					if (index < 20) {
						result = dbCon.rawQuery(sql4, null);
						
						result.moveToFirst();
						while( ! result.isAfterLast() ) {
							
							String wordName = result.getString(0);
							String defVal = result.getString(1);
							
							loadingProgress.setProgress(30 + index);
																				
							definitionsHtml = definitionsHtml + DefinitionHtmlFormatter.formatDefinition(wordName, defVal);
							
							result.moveToNext();
							index++;
						} // end inner while loop
			
						result.close();
					}
					
					
					// No rows from either query gives the no-explanation text plus the trailing
					// block.
					if (index == 0) {
						definitionsHtml = definitionsHtml + noExplanationHtml;
					
						definitionsHtml = definitionsHtml + getString(R.string.TRAIL_AFTER_EXPLANATION);
					} 
					
					html = html + definitionsHtml;
				}
				
			} catch( SQLiteException e) {
				e.printStackTrace();
				
				if (!lookupOnly) {
					html = html + noExplanationHtml;
					
					html = html + relatedSearchHtml;
					
					html = html + getString(R.string.TRAIL_AFTER_EXPLANATION);
				} else {
					html = html + noExplanationHtml;
					
					html = html + getString(R.string.TRAIL_AFTER_EXPLANATION);
				}
			} finally {
				// Runs on success and on error so the cursor and database are released either way.
				if (result != null) {
					result.close();
				}
				if (dbCon != null) {
					dbCon.close();
				}
			}
		} catch(Exception e)
		{
			// Any other failure is logged and answered with the same fallback text as an SQLite
			// error.
			Log.e("JDBC","Error", e);
		
			if (!lookupOnly) {
				html = html + noExplanationHtml;
				
				html = html + relatedSearchHtml;
				
				html = html + getString(R.string.TRAIL_AFTER_EXPLANATION);
			} else {				
				html = html + noExplanationHtml;
				
				html = html + getString(R.string.TRAIL_AFTER_EXPLANATION);
			}
		}
		
		// Ends at 70, not 100; the page is returned for the caller to display.
		loadingProgress.setProgress(70);
		
		return html;
	}
	
		
	// show current dictionary type on screen
	final void updateDictTypeView() {
				
		// The panel follows the saved dict_type preference rather than the dictType field, and an
		// unknown saved value shows the dictTypeLayout chooser instead.
		dictTypeLayout.setVisibility(View.GONE);
		googleLayout.setVisibility(View.GONE);
		offlineLayout.setVisibility(View.GONE);
		wiktionaryLayout.setVisibility(View.GONE);
		
		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 
				Context.MODE_PRIVATE);
		
		int dictType = settings.getInt("dict_type", 100);
		
		switch (dictType) {
		case 100:
			
			googleLayout.setVisibility(View.VISIBLE);
			
			break;
		case 101:
			
			wiktionaryLayout.setVisibility(View.VISIBLE);			
			
			break;
		case 102:
			
			offlineLayout.setVisibility(View.VISIBLE);				
			
			break;
		default:
			dictTypeLayout.setVisibility(View.VISIBLE);
				
			break;
		}
		
		// Restores the top bar and the toggle buttons, reversing enterFullScreen.
		topLayout.setVisibility(View.VISIBLE);
		noFullScreenButton.setVisibility(View.GONE);
		fullScreenButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds a fixed HTML notice into pageHtml and loads it into the web view; lookupOffline shows
	 * it when the offline file is not ready or the device is not registered.
	 */
	final void showProKeyPage() {
		
		StringBuffer sb = new StringBuffer("");
		sb.append("<!DOCTYPE html>"); 
		sb.append("<html>");
		sb.append("<meta charset=\"utf-8\" />");		
		sb.append("<head>");
		sb.append("<title>Offline Dict</title>");
		sb.append("<style type=\"text/css\">");
		sb.append("k{font-size:1.1em; font-weight:bold;}");
		sb.append("div {line-height: 1.5em; margin:5px; padding:5px;}");
		sb.append("</style>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("The Offline Dictionary Reader needs a <strong>Pro Key</strong> to activate.");
		
		sb.append("<br/><br/> ");
		
		sb.append("After purchase of the <strong>Pro Key</strong>, the Reader can download the ");
		sb.append("dictionaries from the internet to your SD Card. ");
		sb.append("<br/><br/> ");
		
		sb.append("Also, with <strong>the Pro Key</strong>, " +
				"the ads in the contents from the online dictionaries/translators are removed as well. ");
		sb.append("<br/><br/> ");
		
		sb.append("Enjoy! ");
		sb.append("</body>");
		sb.append("</html>");
		
		pageHtml = sb.toString(); 
		
		webView.loadData(pageHtml, "text/html", "UTF-8");
	}
	
	// look up the input text in the selected offline dictionary on a worker thread
	static void lookupOffline(DictionaryActivity activity, boolean lookupOnly) {
		DictUtils.hideKeyboard(activity.getApplicationContext(), activity.inputField);
		try {
			// Cache clearing failures are ignored so the lookup still proceeds.
			activity.webView.clearCache(true);
		} catch (Exception e) {
		}
		activity.pageHtml = "";
		
		// Without writable storage the lookup stops after a toast.
		if (!activity.sdCardAvailable) {
			Toast.makeText(activity, activity.getString(R.string.sdcard_unmount), Toast.LENGTH_LONG).show();
		} else {
			// The result is kept in offlineDictReady; the lookup button is passed along with the
			// file name.
			activity.offlineDictReady = DictUtils.updateDownloadIcon(activity.offlineDictFile, activity.lookupButton);
			if (!activity.offlineDictReady) {
				// A registered device without the file is sent to DownloadActivity with request
				// code 111 and the lookup ends; an unregistered one sees the notice page and the
				// flow continues below.
				if (DeviceRegistry.registered) {
					Intent i = new Intent(activity, DownloadActivity.class);
					i.putExtra("dictionary_name_index", activity.offlineDictIndex);
					activity.startActivityForResult(i, 111);
					return;
				}
				activity.showProKeyPage();
			}
			
			activity.setTitle(R.string.title_lookup);
			activity.queryText = activity.inputField.getText().toString().trim();
			
			// The buttons are disabled and lookupInProgress is set before the registration check,
			// so they are set on both branches.
			if (activity.queryText != null && activity.queryText.trim().length() != 0) {
				activity.lookupInProgress = true;
				activity.lookupButton.setEnabled(false);
				activity.swapGroupButton.setEnabled(false);
				activity.wotdButton.setEnabled(false);
				activity.googleButton.setEnabled(false);
				activity.wiktionaryButton.setEnabled(false);
				activity.offlineButton.setEnabled(false);
				activity.webView.scrollTo(0, 0);
				
				if (DeviceRegistry.registered) {
					// The flags are set before start(); run() itself only posts an empty message
					// to uiHandler.
					activity.offlineLookupPending = true;
					activity.offlineLookupOnly = lookupOnly;
					new Thread(activity).start();
				} else {
					activity.showProKeyPage();
				}
			} else {
				// An empty query only clears the field.
				activity.inputField.setText("");
			}
		}
	}
	
	
	/**
	 * Compares the version name stored in preferences (default "1.0") with the installed package's
	 * versionName and, when they differ, shows the new-features dialog whose OK and cancel
	 * listeners receive the preferences and package info; if the package lookup fails it returns
	 * without a dialog.
	 */
	private void showVersionDialog() {
		SharedPreferences lastUseInfo = null;
		String savedVersion = "";

		PackageInfo pi = null;
		
    	lastUseInfo = this.getSharedPreferences(PREFS_NAME, 
    			Context.MODE_PRIVATE);
    	
    	if (lastUseInfo != null) {
	        try {
				savedVersion = lastUseInfo.getString(DictUtils.PREF_WHAT_NEW_KEY, "1.0");
			} catch (Exception e) {
			}
    	}

	
        try {
        	
        	pi = getPackageManager().getPackageInfo(getPackageName(), 
            		PackageManager.GET_ACTIVITIES);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		String currentVersion = pi.versionName; 
		
		// show dialog if versions don't match.
		if (!savedVersion.equals(currentVersion)) {
			new AlertDialog.Builder(this)
	        .setTitle(R.string.new_title)
	        .setMessage(R.string.new_message)
	        .setPositiveButton(R.string.ok, new SaveVersionClickListener(this, lastUseInfo, pi))
	        .setOnCancelListener(new VersionSaveCancelListener(this, lastUseInfo, pi))
	        .show();
		}
	}
	
	/**
	 * Clears offlineLookupPending and always returns false.
	 */
	static boolean clearOfflineLookupPending(DictionaryActivity activity) {
		activity.offlineLookupPending = false;
		return false;
	}
	
	// load the word of the day page
	static void loadWordOfTheDay(DictionaryActivity activity) {
		DictUtils.hideKeyboard(activity.getApplicationContext(), activity.inputField);
		// The buttons are disabled, but lookupInProgress is not set here; wotdLoading is set only
		// when the page load starts.
		activity.lookupButton.setEnabled(false);
		activity.swapGroupButton.setEnabled(false);
		activity.googleButton.setEnabled(false);
		activity.wiktionaryButton.setEnabled(false);
		activity.offlineButton.setEnabled(false);
		activity.wotdButton.setEnabled(false);
		activity.webView.scrollTo(0, 0);
		
		// Always requests the English page, with the same time token as other lookups.
		activity.pageUrl = activity.getText(R.string.mldict_wotd_url)
				+ "?lang=en&versionName=4.5.2&versionCode=35&randt=" + DictUtils.timeToken(DeviceRegistry.registered);
		
		if (DictUtils.isNetworkConnected(activity)) {
			activity.webView.loadUrl(activity.pageUrl);
			activity.wotdLoading = true;
		} else {
			activity.webView.loadData(activity.getString(R.string.no_network), "text/plain", "utf-8");
		}
	}
		
	/**
	 * Handles three replies: 111 from DownloadActivity, DictUtils.counter from the license check
	 * started in onCreate, and 333 with 444, which is ignored; any other reply clears
	 * registration.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent d) {		
		if (requestCode == 333 && resultCode == 444) {
			// no action for this result
		} else if (requestCode == 111) {
			// Readiness is refreshed whatever the download result, so a cancelled download leaves
			// the flag matching the file on storage.
			if (resultCode == Activity.RESULT_OK) {
				webView.loadData(getString(R.string.download_ok), 
						"text/html", "UTF-8");
			}
			offlineDictReady = DictUtils.updateDownloadIcon(offlineDictFile, lookupButton);
		
		} else if (requestCode == DictUtils.counter) {
			
			String vendorInfo = "";
			// No returned Intent means no license reply: a toast is shown and the device stays
			// unregistered.
			if (d == null) {
				Toast.makeText(this.getApplicationContext(),
						R.string.upgrade_to_pro, Toast.LENGTH_LONG).show();
				DeviceRegistry.registered = false;
			} else {
			
				Bundle extras = d.getExtras();
				// The reply payload is stored through saveToken before it is validated.
				vendorInfo = extras.getString("MBlahiBlah");
				
				DeviceRegistry.saveToken(this.getApplicationContext(), vendorInfo);
				
				// The result code must equal DictUtils.counter passed through
				// DeviceRegistry.swapBytes; any other code leaves the device unregistered.
				if (resultCode == DeviceRegistry.swapBytes(DictUtils.counter)) { 
					
					// TextUtils.split takes a regex, so the bar is quoted; "a|b|c|2|id|ts" gives 6
					// fields, field 3 must be "2", field 4 goes to RegistrationHandler and field 5
					// is the checked timestamp.
					String [] sa = TextUtils.split(vendorInfo, Pattern.quote("|"));
					
					if (sa.length >= 6) {
						if ("2".equals(sa[3])) {
							String myId = sa[4];
														
							DeviceRegistry.registered = DeviceRegistry.isTimestampValid(sa[5]);
							
							if (DeviceRegistry.registered) {										
			    				Handler rH = new RegistrationHandler(this, myId);
			    				// Message 10001 is delivered after a 500 ms delay.
			    				rH.sendEmptyMessageDelayed(10001, 500);
							} else {
								DeviceRegistry.registered = false;
							}
							
						} else {
							DeviceRegistry.registered = false;
						}						
					} else {
						DeviceRegistry.registered = false;
					}
					
				} else {
					if ((resultCode != -99) && (resultCode != -999)) {
						"//this line means the app is licenced".length();
					}
					// not valid license number, or not able to verify at this point
					DeviceRegistry.registered = false;
				}
				
			}
			
			// show new features dialog if needed
	    	showVersionDialog();
	    	
			// onCreate returned early when it launched the license check, so the version dialog
			// and the greeting page are shown here instead.
			if (DictUtils.isNetworkConnected(this)) {
				String randTime = "" + DictUtils.timeToken(DeviceRegistry.registered);
				String url = getString(R.string.mldict_greeting_url) + "?randt=" + randTime
						+ "&version=4.5.2";
				
	    		webView.loadUrl(url);
			} else {
				webView.loadData(getString(R.string.no_network), "text/plain", "utf-8");
			}
            webView.requestFocus();          
            
		} else {
			// Any other request code clears the registration flag.
			DeviceRegistry.registered = false;
		}
	}
	
	
	// start of Android activity life cycle methods

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The steps below run in a fixed order: storage, preferences, views, spinners, web view,
    // listeners, then the license check, which may end onCreate early.
    super.onCreate(savedInstanceState);
    
    // The window feature must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE); 

    setContentView(R.layout.tab_dictionary);

    // Directory creation failures are swallowed; cacheReady records only the cache directory's
    // state.
    try {
		historyPath = "/sdcard/multilangdict/cache/" + 
				"mldHistory";
		
		File dirRC = new File("/sdcard/multilangdict/cache/");
		cacheReady = dirRC.exists();
		
		if (!cacheReady) {
			cacheReady = dirRC.mkdirs();
		}
		
		dirRC = new File("/sdcard/multilangdict/dictfiles/tmp/");
		
		if (!dirRC.exists()) {
			dirRC.mkdirs();
		}
		
		dirRC = new File("/sdcard/multilangdict/dictfiles/");
		
		if (!dirRC.exists()) {
			dirRC.mkdirs();
		}
		
	} catch (Exception e) {
	}  
	
	// Storage writability is checked once here and governs every offline feature afterwards.
	sdCardAvailable = DictUtils.isSdCardWritable();
	
	if (sdCardAvailable) {		
		DictUtils.copyDictListFromAssets(this, false);
	}
	
	
	lookupInProgress = false;
	

    // use the saved dictionary type and from/to languages from shared preferences
    int defaultFromLang = 12;
	int defaultToLang = 35;

	SharedPreferences settings = DictionaryActivity.this.getSharedPreferences(PREFS_NAME, 
			Context.MODE_PRIVATE);
	
	// The local defaults 12 and 35 apply only when no spinner position was saved.
	dictType = settings.getInt("dict_type", 100);
	
	
	defaultFromLang = settings.getInt("default_from_language_d", defaultFromLang);
	defaultToLang = settings.getInt("default_to_language_d", defaultToLang);
	offlineDictIndex = settings.getInt("default_offline_dict", offlineDictIndex);
	wiktionaryIndex = settings.getInt("default_wiktionary", wiktionaryIndex);
	
	fromLangIndex = defaultFromLang;
	
	toLangIndex = defaultToLang;

    swapGroupButton = (Button) DictionaryActivity.this.findViewById(R.id.btnSwapG);
    wotdButton = (Button) DictionaryActivity.this.findViewById(R.id.btnWotd);
    lookupButton = (Button) DictionaryActivity.this.findViewById(R.id.btnLookup);
    
    inputField = (EditText) this.findViewById(R.id.editInput);
    
    inputHint = inputField.getHint().toString();
    
    googleLayout = (LinearLayout) this.findViewById(R.id.llGoogle);
    wiktionaryLayout = (LinearLayout) this.findViewById(R.id.llWiktionary);
    offlineLayout = (LinearLayout) this.findViewById(R.id.llOffline);
    
    dictTypeLayout = (LinearLayout) this.findViewById(R.id.llDictType);
    topLayout = (RelativeLayout) this.findViewById(R.id.llTop);
    
    loadingProgress = (ProgressBar) this.findViewById(R.id.pbDLoading);
	interProgress = (ProgressBar) this.findViewById(R.id.pbDInter);
	
    dictTypeButton = (Button) this.findViewById(R.id.btnDictType);
    
    swapSourceButton = (Button) this.findViewById(R.id.btnSwapS);
    
    googleButton = (Button) this.findViewById(R.id.btnGoogleDict);
    wiktionaryButton = (Button) this.findViewById(R.id.btnWiktionary);
    offlineButton = (Button) this.findViewById(R.id.btnOfflineDict);
    
    // The offline button is disabled again below for every device, so this has no separate effect
    // after onCreate.
    if (!sdCardAvailable) {
    	offlineButton.setEnabled(false);
    }
    
    webView = (WebView) this.findViewById(R.id.wvDict);
    
    extraActionsTable = (TableLayout) this.findViewById(R.id.tlDExtraActions);
    rightArrow = (ImageView) this.findViewById(R.id.ivRightArrow);

    extraActionsTable.setVisibility(View.GONE);
    rightArrow.setVisibility(View.GONE);
    
    openActionsButton = (Button) this.findViewById(R.id.btnDOpenActions);
    
    pageBackButton = (Button) this.findViewById(R.id.btnDPageBack);
    pageNextButton = (Button) this.findViewById(R.id.btnDPageNext);
    fontUpButton = (Button) this.findViewById(R.id.btnDFontUp);
    fontDownButton = (Button) this.findViewById(R.id.btnDFontDown);
    noFullScreenButton = (Button) this.findViewById(R.id.btnDNoFullScreen);
    fullScreenButton = (Button) this.findViewById(R.id.btnDFullScreen);
    selectTextButton = (Button) this.findViewById(R.id.btnDSelectText);
    historyShowButton = (Button) this.findViewById(R.id.btnDHistoryShow);
    historyDeleteButton = (Button) this.findViewById(R.id.btnDHistoryDelete);
    

    // Called before the spinners are set up; it only changes panel visibility.
    updateDictTypeView();
    
    fromSpinner = (Spinner) this.findViewById(R.id.fmLang);
	toSpinner = (Spinner) this.findViewById(R.id.toLang);
	
    // One adapter serves both language spinners.
    ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, LanguageCodes.dictionaryLanguages);
    languageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    
    fromSpinner.setAdapter(languageAdapter);
  	fromSpinner.setSelection(fromLangIndex);
  	fromSpinner.setOnItemSelectedListener(new FromLanguageSelectListener(this));
  	
  	toSpinner.setAdapter(languageAdapter);
  	toSpinner.setSelection(toLangIndex);
  	toSpinner.setOnItemSelectedListener(new ToLanguageSelectListener(this));
	
  	wiktionaryDictsSpinner = (Spinner) this.findViewById(R.id.wikDicts);
  	ArrayAdapter<String> wiktionaryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, LanguageCodes.wiktionaryLanguages);
    wiktionaryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    
    wiktionaryDictsSpinner.setAdapter(wiktionaryAdapter);
  	wiktionaryDictsSpinner.setSelection(wiktionaryIndex);
  	wiktionaryDictsSpinner.setOnItemSelectedListener(new WiktionarySelectListener(this));
  	
	if (sdCardAvailable) {
		// populate dictionary list first
		DictUtils.loadDictionaryList(this);
		
		offlineDictsSpinner = (Spinner) this.findViewById(R.id.offlineDicts);
		ArrayAdapter<String> offlineDictsAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, DictUtils.dictTable[0]);
	    offlineDictsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	    
	    offlineDictsSpinner.setAdapter(offlineDictsAdapter);
	  	offlineDictsSpinner.setSelection(offlineDictIndex);
	  	offlineDictsSpinner.setOnItemSelectedListener(new OfflineDictSelectListener(this));
	  	
	  	offlineDictFile = DictUtils.dictTable[2][offlineDictIndex];
		offlineDictName = DictUtils.dictTable[0][offlineDictIndex];
		
		// Readiness is checked only when the offline panel is the active one.
		if (dictType == 102) {
			offlineDictReady = DictUtils.updateDownloadIcon(offlineDictFile, lookupButton);
		}
		
	} else {
		Toast.makeText(this, this.getString(R.string.sdcard_unmount), Toast.LENGTH_LONG).show();
	}
  	
  	
	// All three mode buttons start disabled.
	googleButton.setEnabled(false);
	wiktionaryButton.setEnabled(false);
	offlineButton.setEnabled(false);
	
	// Chooses the panel from the dictType field; unknown values fall to the last branch, which
	// also rewrites dictType to 100 and hides the chooser panel that updateDictTypeView may have
	// shown.
	if (dictType == 102) {
		googleLayout.setVisibility(View.GONE);
		wiktionaryLayout.setVisibility(View.GONE);
		offlineLayout.setVisibility(View.VISIBLE);
		
		dictTypeButton.setText(R.string.offlineS);
	} else if (dictType == 101) {
		googleLayout.setVisibility(View.GONE);
		wiktionaryLayout.setVisibility(View.VISIBLE);
		offlineLayout.setVisibility(View.GONE);
		
		dictTypeButton.setText(R.string.wiktionaryS);
	} else {
		googleLayout.setVisibility(View.VISIBLE);
		wiktionaryLayout.setVisibility(View.GONE);
		offlineLayout.setVisibility(View.GONE);
		
		dictTypeButton.setText(R.string.googleS);
		dictType = 100;
	}
	dictTypeLayout.setVisibility(View.GONE);
	
	
    // Script is needed so loaded pages can call the HTMLOUT bridge.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false); 
    webView.getSettings().setBuiltInZoomControls(false);
    
    // Read before any font change, so it is the web view's own default size.
    defaultFontSize = webView.getSettings().getDefaultFontSize();
    
    // below 4.2 a page could reach any Java object through the interface, so it is only added from 4.2 on
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // On API 17 and later only methods marked with JavascriptInterface are reachable from the
        // page.
        webView.addJavascriptInterface(new WotdJavascriptInterface(), "HTMLOUT");
    }
    
    
    // custom WebViewClient and WebChromeClient
    webView.setWebViewClient(new DictionaryWebViewClient(this));
    webView.setWebChromeClient(new DictionaryChromeClient(this));
    
    swapGroupButton.setOnClickListener(new SwapSpinnersListener(this));
    wotdButton.setOnClickListener(new RefreshListener(this));
    lookupButton.setOnClickListener(new LookupClickListener(this));
    
    inputField.setOnKeyListener(new EnterKeyListener(this));
    noFullScreenButton.setOnClickListener(new ActivateListener(this));
    fullScreenButton.setOnClickListener(new SearchClickListener(this));
	
	this.dictTypeButton.setOnClickListener(new SearchToggleListener(this));
	this.googleButton.setOnClickListener(new GoogleModeClickListener(this));
	this.wiktionaryButton.setOnClickListener(new WiktionaryModeListener(this));
	this.offlineButton.setOnClickListener(new OfflineModeListener(this));
	this.swapSourceButton.setOnClickListener(new DictionaryStepListener(this));
	
    
    this.openActionsButton.setOnClickListener(new ToggleVisibilityListener(this));
    this.pageBackButton.setOnClickListener(new WebBackListener(this));
    this.pageNextButton.setOnClickListener(new ForwardClickListener(this));
    this.fontUpButton.setOnClickListener(new FontSizeClickListener(this));
    this.fontDownButton.setOnClickListener(new ZoomOutListener(this));
    // A view keeps one click listener, so these two calls replace the listeners set above for
    // fullScreenButton and noFullScreenButton.
    this.fullScreenButton.setOnClickListener(new ActionClickListener(this));
    this.noFullScreenButton.setOnClickListener(new ButtonClickListener(this));    
    this.selectTextButton.setOnClickListener(new SelectTextClickListener(this));
    this.historyShowButton.setOnClickListener(new HistoryClickListener(this));    
    this.historyDeleteButton.setOnClickListener(new DictionaryHistoryViewListener(this));
    
    //load urls
    String randTime = "";
    
    // check the license
	licenseKey = DictUtils.computeKeyCode(DictUtils.getDeviceId(this));
	
    String isKeyReady = "";
    
    SharedPreferences preferences = this.getSharedPreferences(DictUtils.PREF_DICT_KEY, 
			Context.MODE_PRIVATE);
	try {
		if (preferences!=null) {
			isKeyReady = preferences.getString(DictUtils.PREF_DICT_VALUE_TEXT, "unknown");
		}
	} catch (Exception e) {
	}
    
	// A stored key equal to the device-derived key registers at once; this branch skips
	// showVersionDialog.
	if (isKeyReady.equalsIgnoreCase(licenseKey)) {
		DeviceRegistry.registered = true;
    	
	} else {
		String[] tokens = DeviceRegistry.loadTimestamps(getApplicationContext());
		
		// Otherwise the two saved timestamps are checked; only when that fails is an external
		// license checker looked for.
		DeviceRegistry.registered = DeviceRegistry.isValidKey(tokens[0], tokens[1], this.getApplicationContext());
		
		if (!DeviceRegistry.registered) {
		
			Intent i = new Intent("com.jalterex.dictionarypro.intent.action.LicenseCheck", Uri.parse("JalterexMLDLicense://license-host.example"));
			PackageManager manager = this.getPackageManager();
			List<ResolveInfo> infos = manager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
			
			if ((infos != null) && (infos.size() > 0)) {
				// Pro Key is installed
				DictUtils.timeCounter = System.currentTimeMillis();
				// The request code is the current milliseconds modulo 8 plus 1, so it ranges from
				// 1 to 8; e.g. 1000013 ms gives 5 + 1 = 6.
				DictUtils.counter = (int)((DictUtils.timeCounter % 8) + 1);
				
				i.putExtra("request_code", DictUtils.counter);
				
				i.putExtra("version", "2");
				i.putExtra("package", "com.jalterex.dictionarypro");
				i.putExtra("more", DeviceRegistry.readToken(this.getApplicationContext()));
				
				// The same counter is the request code, so onActivityResult can match the reply.
				this.startActivityForResult(i, DictUtils.counter);
				
				// Returns before the version dialog and greeting page; onActivityResult shows both
				// once the reply arrives.
				return;
			} else {
				// Pro Key is not installed					
				DeviceRegistry.registered = false;
			}
		}
		
		showVersionDialog();
	}
	
	// The greeting URL carries the same time token as the lookup URLs.
	if (DictUtils.isNetworkConnected(this)) {
		randTime = "" + DictUtils.timeToken(DeviceRegistry.registered) ;
		String url = getString(R.string.mldict_greeting_url) 
			+ "?randt=" + randTime
			+ "&version=4.5.2";
		
		webView.loadUrl(url);
	} else {
		webView.loadData(getString(R.string.no_network),
				"text/plain", "utf-8");
	}
	webView.requestFocus();
  }

  
 
@Override
  protected void onDestroy() {
	  // The static flag is cleared so the next created activity runs the license check again.
	  DeviceRegistry.registered = false;
      super.onDestroy();
  }



/**
 * These lifecycle overrides only call the superclass.
 */
@Override
  protected void onPause() {
      super.onPause();     
  }



@Override
  protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);           
  }



@Override
  protected void onPostResume() {
      super.onPostResume();        
  }


@Override
  protected void onRestart() {
      super.onRestart(); 
  }

@Override
  protected void onResume() {
      super.onResume();      
  }


@Override
  protected void onStart() {
      super.onStart();
  }

@Override
  protected void onStop() {
      super.onStop();  
  }
  
// end of Android activity life cycle methods
  
	// posts a message to the UI handler
	@Override
	public void run() {
		// The message has no payload; callers set offlineLookupPending and offlineLookupOnly, or
		// wotdText, before starting the thread.
		uiHandler.sendEmptyMessage(0);
	}

	
	/**
	 * Registered as HTMLOUT in onCreate on API 17 and later only.
	 */
	class WotdJavascriptInterface {
		private DictionaryActivity activity = DictionaryActivity.this;
		
		// called from javascript
	    @JavascriptInterface
	    public void showWotd(String text) {
	    	// The bridge call arrives off the UI thread, so the text is stored in a field and the
	    	// work is passed on through a new thread that posts to uiHandler.
	    	activity.wotdText = text;
	    	try {
	    		// Failures to start the thread are ignored, leaving wotdText set but unposted.
	    		new Thread(activity).start();
			} catch (Exception e) {
			}
	    }
	}

	
}
