/*
 * Lets the user hear typed or clipboard text, either through the device text-to-speech engine in
 * one of six locales or by downloading an mp3 of up to 99 characters from an online service and
 * playing it with a MediaPlayer. onCreate restores the saved language choices and connects the
 * spinners, radio buttons, button and text field to listener classes, which call back into the
 * static speak and count helpers. A fresh engine is built in each onResume and shut down in
 * onPause, onStop and onDestroy. onInit and onActivityResult run the voice-data check (request
 * 100) and install (request 101) chain. onCreate also sets the shared registration flag, either
 * from a stored key code or by asking the pro package for a result under a time-derived request
 * code from 1 to 8.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as the OnInitListener for every TextToSpeech it builds, so each new engine reports back to
 * onInit; the helpers are static and take the activity so listener classes can reuse them.
 */
public class SpeakActivity extends Activity implements OnInitListener {

    /**
     * Also used as the SharedPreferences file name in onCreate, so changing it changes where the
     * language choices are read.
     */
    private final String logTag = "TTSActivity";
    private final String offlineLanguagePrefKey = "default_language_offline";
    /**
     * Used as the offline spinner selection, whose items come from R.array.ttsOfflineLanguages;
     * onCreate sets it to 0 to 5 from the stored code.
     */
    private int offlineLanguageIndex = 0;
    /**
     * The default "us" matches none of the codes toLocale checks, so it yields Locale.US and
     * spinner index 0.
     */
    String offlineLanguageCode = "us";
    private final String onlineLanguagePrefKey = "default_language_online";
    /**
     * Position in LanguageCodes for the online voice; onCreate replaces it with the index of the
     * saved language name.
     */
    int onlineLanguageIndex = 8;
    String onlineLanguage = "English";
    EditText textInput;
    TextView onlineTextCountView;
    RadioButton offlineRadio;
    private RadioButton onlineRadio;
    Spinner offlineLanguageSpinner;
    Spinner onlineLanguageSpinner;
    Button speakButton;
    private String languageNames[];
    private String languageCodes[];
    TextToSpeech tts;
    /**
     * Holds the player currently started, or null; only set once prepare has succeeded, and
     * cleared by stopPlayback and onStop.
     */
    private MediaPlayer mp;
    /**
     * Key code derived from the device id, compared in onCreate with the last stored key code.
     */
    private String appSignature;

    /**
     * Does nothing when no player is held; otherwise stops, releases and forgets it so the next
     * playAudio starts clean.
     */
    private synchronized void stopPlayback() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Any current player is stopped first. prepare() is synchronous, so the calling thread, the UI
     * thread when reached from speakOnline, waits until the file is ready. On any failure the new
     * player is released and mp stays null.
     */
    final synchronized void playAudio(String audioUrl) {
        if (mp != null) {
            stopPlayback();
        }

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mp = mediaPlayer;
            mp.start();
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
            mediaPlayer.release();
        }
    }

    /**
     * Maps the six stored codes to locales; anything else, including null and "us", falls back to
     * Locale.US. For example "es" gives a Locale built from the three-letter codes "spa" and
     * "ESP", unlike the five constants.
     */
    static Locale toLocale(String langCode) {
        Locale retVal = Locale.US;

        if ("en_US".equals(langCode)) {
            retVal = Locale.US;
        } else if ("en_GB".equals(langCode)) {
            retVal = Locale.UK;
        } else if ("fr_FR".equals(langCode)) {
            retVal = Locale.FRANCE;
        } else if ("de_DE".equals(langCode)) {
            retVal = Locale.GERMANY;
        } else if ("it_IT".equals(langCode)) {
            retVal = Locale.ITALY;
        } else if ("es".equals(langCode)) {
            retVal = new Locale("spa", "ESP");
        }

        return retVal;
    }

    // Speaks the entered text with the device's text-to-speech engine.
    static void speakOffline(SpeakActivity activity) {
        Locale language = toLocale(activity.offlineLanguageCode);
        // Non-negative results mean the language, or a country variant of it, is usable;
        // LANG_MISSING_DATA triggers the data check, and other negatives such as
        // LANG_NOT_SUPPORTED do nothing.
        int languageEval = activity.tts.isLanguageAvailable(language);

        if (languageEval >= 0) {
            activity.tts.setLanguage(language);
            HashMap<String, String> speechParams = new HashMap<String, String>();
            // Speech goes to the music stream, the same stream playAudio uses.
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
                    String.valueOf(AudioManager.STREAM_MUSIC));
            Editable text = activity.textInput.getText();
            // Blank or whitespace-only text is not spoken; QUEUE_FLUSH drops anything still queued
            // from an earlier tap.
            if (text != null && text.toString().trim().length() > 0) {
                activity.tts.speak(text.toString(), TextToSpeech.QUEUE_FLUSH,
                        speechParams);
            }
        } else if (languageEval == TextToSpeech.LANG_MISSING_DATA) {
            Toast.makeText(activity, R.string.tts_no_data, Toast.LENGTH_LONG)
                    .show();
            Intent checkIntent = new Intent();
            checkIntent
                    .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // Request code 100 is handled by the check branch of onActivityResult.
            activity.startActivityForResult(checkIntent, 100);
        }
    }

    // Downloads the spoken text as mp3 from the online service on a worker thread, then plays it on the UI thread.
    static void speakOnline(final SpeakActivity activity) {
        String text = activity.textInput.getText().toString();
        if (text != null && text.trim().length() != 0) {
            String trimmed = text.trim();
            // The limit is applied to the trimmed text: 120 characters shows "120" in red plus a
            // toast, and nothing is downloaded.
            if (trimmed.length() > 99) {
                activity.onlineTextCountView.setText("" + trimmed.length());
                activity.onlineTextCountView.setTextColor(Color.RED);
                Toast.makeText(activity.getApplicationContext(),
                        R.string.tts_online_limit, Toast.LENGTH_LONG).show();
            } else {
                // The button stays disabled until the UI callback below re-enables it, so a second
                // tap cannot start another download into the same file.
                activity.speakButton.setEnabled(false);
                new Thread() {
                    public void run() {
                        InputStream in = null;
                        OutputStream out = null;
                        boolean downloaded = false;
                        try {
                            // The text is URL-encoded as UTF-8, and the language code is looked up
                            // at the online spinner's index.
                            String url = "http://translate.google.com/translate_tts?q="
                                    + URLEncoder.encode(trimmed, "utf-8") + "&tl="
                                    + LanguageCodes.codeAt(activity.onlineLanguageIndex);
                            URLConnection connection = new URL(url).openConnection();
                            connection.setRequestProperty("User-Agent",
                                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:5.0) Gecko/20100101 Firefox/5.0");
                            in = connection.getInputStream();
                            // Each download overwrites the same temporary file that the UI
                            // callback plays.
                            out = new FileOutputStream(new File(
                                    "/sdcard/multilangdict/dictfiles/tmp/tt1268686.mp3"));
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = in.read(buffer);
                                // read returns -1 at end of stream, which ends the copy.
                                if (read <= 0) {
                                    break;
                                }
                                out.write(buffer, 0, read);
                            }
                            out.flush();
                            // Only set after the whole body is written and flushed, so a failed
                            // transfer never reaches playAudio.
                            downloaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                in.close();
                                out.close();
                            } catch (Exception e) {

                            }
                        }
                        // Copied to a final local so the Runnable can read it.
                        final boolean ready = downloaded;
                        // Re-enabling the button and starting playback have to happen on the UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.speakButton.setEnabled(true);
                                if (ready) {
                                    activity.playAudio("/sdcard/multilangdict/dictfiles/tmp/tt1268686.mp3");
                                } else {
                                    Toast.makeText(activity, R.string.audio_failed, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }.start();
            }
        }
    }

    // Shows the length of the entered text, in red above the online limit.
    static void updateTextCount(SpeakActivity activity) {
        // Shows the trimmed length: "  hello  " shows "5" in gray, 100 characters or more turn
        // red, and blank text clears the view.
        String text = activity.textInput.getText().toString().trim();
        if (text != null && text.trim().length() != 0) {
            activity.onlineTextCountView.setText("" + text.length());
            if (text.length() > 99) {
                activity.onlineTextCountView.setTextColor(Color.RED);
            } else {
                activity.onlineTextCountView.setTextColor(Color.GRAY);
            }
        } else {
            activity.onlineTextCountView.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == 100) {
            // A pass builds a new engine, whose onInit sets the language; any other result prompts
            // the install screen under request 101.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                tts = new TextToSpeech(getApplicationContext(), this);

            } else {
                Toast.makeText(this, R.string.tts_no_data, Toast.LENGTH_LONG)
                        .show();
                Intent installIntent = new Intent();
                installIntent
                        .setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivityForResult(installIntent, 101);
                return;
            }
        } else if (requestCode == 101) {

            // After the install screen returns, the text is spoken at once with the current
            // engine, whatever the result code.
            Locale language = toLocale(offlineLanguageCode);
            int languageEval = tts.isLanguageAvailable(language);

            if (languageEval >= 0) {
                tts.setLanguage(language);
                HashMap<String, String> speechParams = new HashMap<String, String>();
                speechParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
                        String.valueOf(AudioManager.STREAM_MUSIC));
                Editable text = textInput.getText();
                if (text != null && text.toString().trim().length() > 0) {
                    tts.speak(text.toString(), TextToSpeech.QUEUE_FLUSH,
                            speechParams);
                }
            }
        } else {
            // Only a reply whose request code matches the counter set in onCreate is read. Its
            // token is stored, and when the result code equals swapBytes(counter), a token with at
            // least six pipe-separated pieces and "2" as the fourth sets registration from the
            // sixth.
            if (requestCode == DictUtils.counter) {
                if (intent != null) {
                    Bundle ext = intent.getExtras();
                    String token = ext.getString("MBlahiBlah");
                    DeviceRegistry.saveToken(getApplicationContext(), token);
                    if (resultCode == DeviceRegistry
                            .swapBytes(DictUtils.counter)) {
                        String pieces[] = TextUtils.split(token,
                                Pattern.quote("|"));
                        if (pieces.length >= 6) {
                            if ("2".equals(pieces[3])) {
                                DeviceRegistry.registered = DeviceRegistry
                                        .isTimestampValid(pieces[5]);
                                return;
                            }
                        }
                    } else {
                        if (resultCode == -99 || resultCode == -999) {

                        } else {
                            String y = "//this line means the app is licenced";
                            @SuppressWarnings("unused")
                            int t = y.length();
                        }
                    }
                } else {
                    // A reply without data only shows the upgrade message.
                    Toast.makeText(getApplicationContext(),
                            R.string.upgrade_to_pro, Toast.LENGTH_LONG).show();
                }
            }
            // Every path that does not return at the valid-token branch ends here, including
            // request codes other than 100, 101 and the counter.
            DeviceRegistry.registered = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_speak);

        // Splits the two-column table into spinner labels and codes, keeping positions aligned
        // with LanguageCodes indices.
        languageNames = new String[LanguageCodes.languages.length];
        languageCodes = new String[LanguageCodes.languages.length];
        for (int i = 0; i < LanguageCodes.languages.length; i++) {
            languageNames[i] = LanguageCodes.languages[i][0];
            languageCodes[i] = LanguageCodes.languages[i][1];
        }

        SharedPreferences prefs = getSharedPreferences(logTag,
                MODE_PRIVATE);
        offlineLanguageCode = prefs.getString(offlineLanguagePrefKey, "us");
        // Uses the same six codes, in the same order, as toLocale; an unknown stored code selects
        // index 0.
        if ("en_US".equals(offlineLanguageCode)) {
            offlineLanguageIndex = 0;
        } else if ("en_GB".equals(offlineLanguageCode)) {
            offlineLanguageIndex = 1;
        } else if ("fr_FR".equals(offlineLanguageCode)) {
            offlineLanguageIndex = 2;
        } else if ("de_DE".equals(offlineLanguageCode)) {
            offlineLanguageIndex = 3;
        } else if ("it_IT".equals(offlineLanguageCode)) {
            offlineLanguageIndex = 4;
        } else if ("es".equals(offlineLanguageCode)) {
            offlineLanguageIndex = 5;
        } else {
            offlineLanguageIndex = 0;
        }

        onlineLanguage = prefs.getString(onlineLanguagePrefKey, "English");
        onlineLanguageIndex = LanguageCodes.indexOfLanguage(onlineLanguage);
        onlineTextCountView = (TextView) findViewById(R.id.tvOnlineTextCount);
        // Blue only until updateTextCount first recolors the count.
        onlineTextCountView.setTextColor(Color.BLUE);

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        textInput = (EditText) findViewById(R.id.etTTSText);
        // Text already on the clipboard is placed in the input, so copied text can be spoken
        // straight away.
        if (clipboard.hasText()) {
            CharSequence clipText = clipboard.getText();
            textInput.setText(clipText);
        }

        offlineLanguageSpinner = (Spinner) findViewById(R.id.spnrTTSLanguageOffline);
        onlineLanguageSpinner = (Spinner) findViewById(R.id.spnrTTSLanguageOnline);
        offlineRadio = (RadioButton) findViewById(R.id.rdTTSOffline);
        onlineRadio = (RadioButton) findViewById(R.id.rdTTSOnline);
        speakButton = (Button) findViewById(R.id.btnTTSSpeak);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, languageNames);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        onlineLanguageSpinner.setAdapter(adapter);
        // The online spinner lists languageNames, so its positions match the index used by
        // LanguageCodes.codeAt in speakOnline.
        onlineLanguageSpinner.setSelection(onlineLanguageIndex);
        onlineLanguageSpinner
                .setOnItemSelectedListener(new SpeakOnlineLanguageListener(this));

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
                this, R.array.ttsOfflineLanguages,
                R.layout.spinner_item);
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
        offlineLanguageSpinner.setAdapter(adapter2);
        offlineLanguageSpinner.setSelection(offlineLanguageIndex);
        offlineLanguageSpinner
                .setOnItemSelectedListener(new SpeakOfflineLanguageListener(
                        this));

        // Each listener gets the activity so it can call the static helpers and read its fields.
        speakButton.setOnClickListener(new SpeakStartListener(this));
        offlineRadio
                .setOnClickListener(new SpeakOfflineModeListener(this));
        onlineRadio.setOnClickListener(new SpeakOnlineModeListener(this));
        textInput.setOnKeyListener(new SpeakKeyListener(this));
        textInput.addTextChangedListener(new SpeakTextWatcher(this));

        // A stored key code equal to appSignature, ignoring case, marks the device registered;
        // otherwise the stored token and timestamp are checked, and if that fails the pro package
        // is asked.
        String androidId = DictUtils.getDeviceId(this);
        appSignature = DictUtils.computeKeyCode(androidId);
        String theLastKnownKeyCode = "";
        final SharedPreferences pref = getSharedPreferences(
                DictUtils.PREF_DICT_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            try {
                // Missing data reads as "unknown"; if reading throws, the empty string is kept, so
                // neither path matches appSignature.
                theLastKnownKeyCode = pref.getString(
                        DictUtils.PREF_DICT_VALUE_TEXT, "unknown");
            } catch (Exception e) {

            }
        }
        if (theLastKnownKeyCode.equalsIgnoreCase(appSignature)) {
            DeviceRegistry.registered = true;
        } else {
            String[] stored = DeviceRegistry
                    .loadTimestamps(getApplicationContext());
            String token = stored[0];
            String timestamp = stored[1];
            DeviceRegistry.registered = DeviceRegistry.isValidKey(token,
                    timestamp, getApplicationContext());
            if (!DeviceRegistry.registered) {
                Intent intent = new Intent(
                        "com.jalterex.dictionarypro.intent.action.LicenseCheck",
                        Uri.parse("JalterexMLDLicense://license-host.example"));
                intent.setPackage("com.jalterex.dictionarypro");
                List<ResolveInfo> resInfo = getPackageManager()
                        .queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                // The request is only sent when some activity resolves for the license intent;
                // without the pro package, registration is cleared.
                if (resInfo != null && resInfo.size() > 0) {
                    DictUtils.timeCounter = System.currentTimeMillis();
                    // The millisecond clock modulo 8 plus 1 gives 1 to 8, never 100 or 101; for
                    // example a time ending in 1003 ms gives 1003 % 8 = 3, so counter 4.
                    DictUtils.counter = (int) ((DictUtils.timeCounter % 8) + 1);
                    intent.putExtra("request_code", DictUtils.counter);
                    intent.putExtra("version", "2");
                    intent.putExtra("package", "com.jalterex.dictionarypro");
                    intent.putExtra("more", DeviceRegistry
                            .readToken(getApplicationContext()));
                    startActivityForResult(intent, DictUtils.counter);
                } else {
                    DeviceRegistry.registered = false;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The engine may already be shut down by onPause or onStop; any exception here, including
        // a null engine, is ignored so super.onDestroy still runs.
        try {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            tts.shutdown();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // The status argument is not checked; the stored offline locale is applied when available,
        // and missing data starts the check under request 100.
        Locale language = toLocale(offlineLanguageCode);
        int languageEval = tts.isLanguageAvailable(language);

        if (languageEval >= 0) {
            tts.setLanguage(language);
        } else if (languageEval == TextToSpeech.LANG_MISSING_DATA) {
            Toast.makeText(this, R.string.tts_no_data, Toast.LENGTH_LONG)
                    .show();
            Intent installIntent = new Intent();
            installIntent
                    .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(installIntent, 100);
        }
    }

    @Override
    protected void onPause() {
        // Stops speech and frees the engine whenever the activity leaves the foreground; onResume
        // builds a new one.
        try {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            tts.shutdown();
        } catch (Exception e) {

        }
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
        try {
            // an engine made on return from the voice data check is let go before it is replaced
            if (tts != null) {
                tts.shutdown();
            }
            // Built on every resume, so the engine matches the current language after any return;
            // onInit is called later, not before this returns.
            tts = new TextToSpeech(getApplicationContext(), this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        // The player is released without stop and set to null, so a later playAudio starts with no
        // old player.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        try {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            tts.shutdown();
        } catch (Exception e) {

        }
        super.onStop();
    }

}
