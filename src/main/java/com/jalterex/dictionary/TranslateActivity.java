/*
 * Runs the translate tab. onCreate prepares folders on external storage, loads saved default
 * language positions, binds views to listener classes and sets up the web view. It then settles
 * registration before loading a greeting page. Registration is a static DeviceRegistry flag, set
 * from a stored key, from stored timestamps, or from a licence-check activity. When that activity
 * is used, onCreate returns early and onActivityResult loads the greeting instead. translate
 * builds a request URL from the input and the language codes and loads it, while listener classes
 * read and change the package-visible fields and views.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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

/*
 * Main class handling Translation by the translate tab
 */
public class TranslateActivity extends Activity {
	/**
	 * Simple class name, used in onCreate as the name of the preferences file. getClass makes it
	 * follow any subclass.
	 */
	final String className = getClass().getSimpleName();
	/**
	 * Language codes placed in the translate URL. They start as en and es and are not changed
	 * within this class.
	 */
	String fromLanguage = "en";
	String toLanguage = "es";
	/**
	 * Spinner positions used when nothing is saved. onCreate replaces them from preferences.
	 */
	private int defaultFromLanguage = 16;
	private int defaultToLanguage = 52;
	/**
	 * Set true when translate sends a request. clearLoading and onCreate reset it.
	 */
	boolean loading = false;
	/**
	 * Web view font size captured in onCreate before any change. The font listeners measure their
	 * limits as ratios against it.
	 */
	int defaultFontSize;
	/**
	 * True when the cache folder existed or was created in onCreate.
	 */
	boolean cacheDirReady = false;
	String historyFilePath = "/sdcard/multilangdict/cache/mldTHistory";
	
	RelativeLayout editLayout;
	EditText textInput;
	Spinner fromLanguageSpinner;
	Button swapButton;
	Spinner toLanguageSpinner;
	Button lookupButton;
	WebView webView;
	ProgressBar loadingProgress;
	ProgressBar interstitialProgress;
	LinearLayout actionsLayout;
	TableLayout extraActionsTable;
	ImageView rightArrow;
	private Button openActionsButton;
	Button pageBackButton;
	Button pageNextButton;
	private Button fontUpButton;
	private Button fontDownButton;
	Button noFullScreenButton;
	Button fullScreenButton;
	private Button selectTextButton;
	private Button historyShowButton;
	private Button historyDeleteButton;
	/**
	 * Last trimmed input that translate sent. It stays empty until a translation runs.
	 */
	String query = "";
	/**
	 * Key code computed from the device id in onCreate and compared, ignoring case, with the
	 * stored key.
	 */
	private String signatureHash;

	/**
	 * Resets the loading flag and always returns false, so a caller can return its result
	 * directly.
	 */
	static boolean clearLoading(TranslateActivity activity){
		activity.loading = false;
		return false;
	}
	
	/**
	 * Matches the back and forward buttons to the web view history. Each button is enabled with
	 * its normal top icon when that direction is possible, and otherwise disabled with the grey
	 * icon.
	 */
	static void updatePageButtons(TranslateActivity activity){
		if(activity.webView.canGoBack()){
			activity.pageBackButton.setEnabled(true);
			activity.pageBackButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.page_back, 0, 0);
		}
		else{
			activity.pageBackButton.setEnabled(false);
			activity.pageBackButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.page_back_grey, 0, 0);
		}
		if(activity.webView.canGoForward()){
			activity.pageNextButton.setEnabled(true);
			activity.pageNextButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.page_forward, 0, 0);
		}
		else{
			activity.pageNextButton.setEnabled(false);
			activity.pageNextButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.page_forward_grey, 0, 0);
		}
	}
	
	/**
	 * Hides the keyboard and trims the input into query. If the query is non-empty, it disables
	 * lookup and swap, scrolls to the top and loads the translate URL, or a plain no-network text
	 * when offline.
	 */
	static void translate(TranslateActivity activity){
		DictUtils.hideKeyboard(activity.getApplicationContext(), activity.textInput);
		activity.query = activity.textInput.getText().toString().trim();
		// trim never yields null, so only the empty check matters. Input of only spaces clears the
		// field instead of sending a request.
		if(activity.query != null && activity.query.trim().length() != 0){
			activity.loading = true;
			activity.lookupButton.setEnabled(false);
			activity.swapButton.setEnabled(false);
			activity.webView.scrollTo(0, 0);
			String encodedQuery = activity.query;
			try{
				// If encoding throws, the raw query is kept because encodedQuery was preset to it.
				// Example: "café au lait" becomes caf%C3%A9+au+lait.
				encodedQuery = URLEncoder.encode(activity.query, "utf-8");
			}
			catch(Exception e){
				e.printStackTrace();
			}
			// The target code appears twice, as to and as lang. randt comes from
			// DictUtils.timeToken on the current registration flag.
			String url = activity.getText(R.string.mldict_translate_url) + "?from=" + activity.fromLanguage + "&to=" + activity.toLanguage
					+ "&word=" + encodedQuery + "&lang=" + activity.toLanguage + "&versionName=4.5.2&versionCode=35&isDictionary=F&randt="
					+ DictUtils.timeToken(DeviceRegistry.registered);
			// Without a network, loadData shows the no_network string as plain text.
			if(DictUtils.isNetworkConnected(activity)){
				activity.webView.loadUrl(url);
			}
			else{
				activity.webView.loadData(activity.getString(R.string.no_network), "text/plain", "utf-8");
			}
		}
		else{
			activity.textInput.setText("");
		}
	}
	
	/**
	 * Hides the input and action bars and swaps which full-screen button shows. exitFullScreen
	 * undoes each of these four changes.
	 */
	static void enterFullScreen(TranslateActivity activity){
		activity.fullScreenButton.setVisibility(View.GONE);
		activity.noFullScreenButton.setVisibility(View.VISIBLE);
		activity.actionsLayout.setVisibility(View.GONE);
		activity.editLayout.setVisibility(View.GONE);
	}

	/**
	 * Request 333 with result 444 is ignored. A request equal to DictUtils.counter is the licence
	 * check started in onCreate. A reply to any other request clears registration.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 333 && resultCode == 444){
			return;
		}
		else if(requestCode == DictUtils.counter){
			String receivedBlob;
			// A reply with no data counts as unregistered and shows the upgrade toast.
			if(data == null){
				Toast.makeText(getApplicationContext(), R.string.upgrade_to_pro, Toast.LENGTH_LONG).show();
				DeviceRegistry.registered = false;
			}
			else{
				// The returned string is saved before any check, whatever the result code.
				receivedBlob = data.getExtras().getString("MBlahiBlah");
				DeviceRegistry.saveToken(getApplicationContext(), receivedBlob);
				// Only a result equal to swapBytes of the request code is checked further. The
				// reply is split on a literal "|"; Pattern.quote is needed because the split
				// expression is a regex, where a bare | means alternation. Example: a|b|c|2|e|t
				// gives six fields with field 3 equal to "2", so the timestamp in field 5 decides
				// registration.
				if(resultCode == DeviceRegistry.swapBytes(DictUtils.counter)){
					String[] tokens = TextUtils.split(receivedBlob, Pattern.quote("|"));
					
					if(tokens.length < 6 || !"2".equals(tokens[3])){
						DeviceRegistry.registered = false;
					}
					else{
						DeviceRegistry.registered = DeviceRegistry.isTimestampValid(tokens[5]);
					}
				}
				else if(resultCode == -99 || resultCode == -999){
					DeviceRegistry.registered = false;				
				}
				else{
					"//this line means the app is licenced".length();
					DeviceRegistry.registered = false;
				}
			}
			// onCreate returned early when it started this check, so the greeting is loaded here
			// once registration is known.
			if(DictUtils.isNetworkConnected(this)){
				webView.loadUrl(getString(R.string.mldict_greeting_url) + "?randt=" + DictUtils.timeToken(DeviceRegistry.registered) + "&version=4.5.2");
			}
			else{
				webView.loadData(getString(R.string.no_network), "text/plain", "utf-8");
			}
			webView.requestFocus();
		}
		else{
			DeviceRegistry.registered = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_translate);
		
		// mkdirs on the tmp folder also creates dictfiles, so the second check normally finds it
		// present. Any exception here, such as lacking storage access, is ignored, and
		// cacheDirReady then stays as last set.
		try{
			historyFilePath = "/sdcard/multilangdict/cache/" + "mldTHistory";
		    File cacheDir = new File("/sdcard/multilangdict/cache/");
		    cacheDirReady = cacheDir.exists();
		    if(!cacheDirReady){
		    	cacheDirReady = cacheDir.mkdirs();
		    }
		    
		    File dictDir = new File("/sdcard/multilangdict/dictfiles/tmp/");
		    if(!dictDir.exists()){
		    	dictDir.mkdirs();
		    }
		    
		    dictDir = new File("/sdcard/multilangdict/dictfiles/");
		    if(!dictDir.exists()){
		    	dictDir.mkdirs();
		    }
		}
		catch(Exception e){
			;
		}
		loading = false;
		
		// Saved positions come from preferences named after the class, falling back to 16 and 52.
		SharedPreferences preferences = getSharedPreferences(className, MODE_PRIVATE);
		defaultFromLanguage = preferences.getInt("default_from_language_t", 16);
		defaultToLanguage = preferences.getInt("default_to_language_t", 52);
		
		editLayout = (RelativeLayout) findViewById(R.id.rlTEdit);
		textInput = (EditText) findViewById(R.id.etTText);
		fromLanguageSpinner = (Spinner) findViewById(R.id.spnrFmTLang);
		swapButton = (Button) findViewById(R.id.btnTSwapG);
		toLanguageSpinner = (Spinner) findViewById(R.id.spnrToTLang);
		lookupButton = (Button) findViewById(R.id.btnTLookup);
		webView = (WebView) findViewById(R.id.wvTrans);
		loadingProgress = (ProgressBar) findViewById(R.id.pbTLoading);
		interstitialProgress = (ProgressBar) findViewById(R.id.pbTInter);
		actionsLayout = (LinearLayout) findViewById(R.id.llTActions);
		extraActionsTable = (TableLayout) findViewById(R.id.tlTExtraActions);
		rightArrow = (ImageView) findViewById(R.id.ivRightArrow);
		// The extra actions table and its arrow start hidden.
		rightArrow.setVisibility(View.GONE);
		extraActionsTable.setVisibility(View.GONE);
		openActionsButton = (Button) findViewById(R.id.btnTOpenActions);
		pageBackButton = (Button) findViewById(R.id.btnTPageBack);
		pageNextButton = (Button) findViewById(R.id.btnTPageNext);
		fontUpButton = (Button) findViewById(R.id.btnTFontUp);
		fontDownButton = (Button) findViewById(R.id.btnTFontDown);
		noFullScreenButton = (Button) findViewById(R.id.btnTNoFullScreen);
		fullScreenButton = (Button) findViewById(R.id.btnTFullScreen);
		selectTextButton = (Button) findViewById(R.id.btnTSelectText);
		historyShowButton = (Button) findViewById(R.id.btnTHistoryShow);
		historyDeleteButton = (Button) findViewById(R.id.btnTHistoryDelete);
		
		// Must run after the views are bound, because it sets their visibility. This sets the
		// starting non-full-screen layout.
		exitFullScreen();
		
		// Both spinners share one adapter over LanguageCodes.languageNames. Each selection is set
		// before its item listener is attached.
		ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, LanguageCodes.languageNames);
		fromAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		fromLanguageSpinner.setAdapter(fromAdapter);
		fromLanguageSpinner.setSelection(defaultFromLanguage);
		fromLanguageSpinner.setOnItemSelectedListener(new TranslateFromLanguageListener(this));
		toLanguageSpinner.setAdapter(fromAdapter);
		toLanguageSpinner.setSelection(defaultToLanguage);
		toLanguageSpinner.setOnItemSelectedListener(new TranslateToLanguageListener(this));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// Captured before any font listener can change the size, so their ratios start from 1.0.
		defaultFontSize = webView.getSettings().getDefaultFontSize();
		webView.setWebViewClient(new TranslateWebViewClient(this));
		webView.setWebChromeClient(new TranslateProgressClient(this));
		swapButton.setOnClickListener(new TranslateSwapListener(this));
		lookupButton.setOnClickListener(new TranslateRetryListener(this));
		textInput.setOnKeyListener(new TranslateKeyListener(this));
		openActionsButton.setOnClickListener(new TranslateToggleListener(this));
		pageBackButton.setOnClickListener(new TranslateBackListener(this));
		pageNextButton.setOnClickListener(new ForwardListener(this));
		fontUpButton.setOnClickListener(new FontIncreaseListener(this));
		fontDownButton.setOnClickListener(new FontDecreaseListener(this));
		fullScreenButton.setOnClickListener(new EnterFullScreenListener(this));
		noFullScreenButton.setOnClickListener(new ExitFullScreenListener(this));
		selectTextButton.setOnClickListener(new SelectTextListener(this));
		historyShowButton.setOnClickListener(new TranslateHistoryPickListener(this));
		historyDeleteButton.setOnClickListener(new TranslateHistoryViewListener(this));
		
		// A stored key equal to this code registers the device at once. Otherwise the stored
		// timestamps are checked, and if they fail, a licence-check activity is launched when one
		// is installed.
		signatureHash = DictUtils.computeKeyCode(DictUtils.getDeviceId(this));
		String storedKey = "";
		SharedPreferences keyPrefs = getSharedPreferences(DictUtils.PREF_DICT_KEY, 0);
		if(keyPrefs != null){
			try{
				// A missing key reads as "unknown". A stored non-string value makes getString
				// throw, which is ignored, leaving the empty string.
				storedKey = keyPrefs.getString(DictUtils.PREF_DICT_VALUE_TEXT, "unknown");
			}
			catch(Exception e){
				;
			}
		}
		if(storedKey.equalsIgnoreCase(signatureHash)){
			DeviceRegistry.registered = true;
		}
		else{
			String[] timestamps = DeviceRegistry.loadTimestamps(getApplicationContext());
			DeviceRegistry.registered = DeviceRegistry.isValidKey(timestamps[0], timestamps[1], getApplicationContext());
			if(!DeviceRegistry.registered){
				// ask the installed pro key app to confirm the licence; the answer arrives in onActivityResult
				Intent intent = new Intent("com.jalterex.dictionarypro.intent.action.LicenseCheck", Uri.parse("JalterexMLDLicense://dynotesmobile.com"));
				PackageManager pm = getPackageManager();
		        // The check is launched only when some activity resolves the action. Otherwise
		        // registration stays false and the greeting loads below.
		        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		        if (infos != null && infos.size() > 0) {
		            DictUtils.timeCounter = System.currentTimeMillis();
		            // The request code is the current millis mod 8 plus 1, so it is always between
		            // 1 and 8. Example: 1005 ms gives 1005 % 8 + 1 = 6. onActivityResult compares
		            // replies against this same static value.
		            DictUtils.counter = (int) ((DictUtils.timeCounter % 8) + 1);
		            intent.putExtra("request_code", DictUtils.counter);
		            intent.putExtra("version", "2");
		            intent.putExtra("package", "com.jalterex.dictionarypro");
		            intent.putExtra("more", DeviceRegistry.readToken(getApplicationContext()));
		            startActivityForResult(intent, DictUtils.counter);
		            // Skips the greeting load; onActivityResult performs it when the reply
		            // arrives.
		            return;
		        }
		        else{
		        	DeviceRegistry.registered = false;
		        }
			}
		}
		// Reached only when registration was settled without launching the licence check.
		if(DictUtils.isNetworkConnected(this)){
			webView.loadUrl(getString(R.string.mldict_greeting_url) + "?randt=" + DictUtils.timeToken(DeviceRegistry.registered) + "&version=4.5.2");
		}
		else{
			webView.loadData(getString(R.string.no_network), "text/plain", "utf-8");
		}
		webView.requestFocus();
	}
	
	/**
	 * Shows the input and action bars and the full-screen button, and hides the exit button.
	 * onCreate and ExitFullScreenListener call it.
	 */
	final void exitFullScreen(){
		fullScreenButton.setVisibility(View.VISIBLE);
		noFullScreenButton.setVisibility(View.GONE);
		actionsLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// The flag is static and would otherwise outlive this instance, so it is cleared and the
		// next onCreate decides again.
		DeviceRegistry.registered = false;
		super.onDestroy();
	}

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

}
