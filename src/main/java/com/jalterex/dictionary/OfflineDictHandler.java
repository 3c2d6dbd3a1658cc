/*
 * Handles the message that ends an offline dictionary search. If the device isn't registered or no
 * offline lookup is pending, it only finishes a pending word-of-the-day load by putting that text
 * into the input field. Otherwise it builds the result page from the activity's query, writes it
 * to a fixed HTML file on external storage, and loads that file into the web view. If writing
 * fails, it shows a toast and loads the HTML directly instead.
 */
package com.jalterex.dictionary;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Offline dictionaries
 */
final class OfflineDictHandler extends Handler {

	
    private DictionaryActivity activity;

    OfflineDictHandler(DictionaryActivity dicAct) {
        super();
        this.activity = dicAct;
    }
    
    /**
     * Load offline dictionary after search
     */
    public final void handleMessage(Message msg) {
        // Both flags must hold for a result page to be shown; the word-of-the-day step runs only
        // on this early-return path.
        if(!DeviceRegistry.registered || !this.activity.offlineLookupPending ) {
        	if (this.activity.wotdLoading) {
        		DictionaryActivity.clearWotdLoading(this.activity);

        		this.activity.inputField.setText(this.activity.wotdText);
        	}
        	
            return;
        }
        this.activity.loadingProgress.setProgress(1);
        this.activity.interProgress.setVisibility(View.VISIBLE);
        this.activity.pageHtml = this.activity.buildOfflineResultPage(this.activity.queryText.trim(), this.activity.offlineLookupOnly);
        BufferedWriter out = null;
        try {
        	// The same file is overwritten on every search. If the tmp directory is missing,
        	// FileOutputStream throws and the in-memory fallback below runs.
        	File toFile = new  File("/sdcard/multilangdict/dictfiles/tmp/offline_ttttt.html");
             out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(toFile),"UTF8"));
             out.append(this.activity.pageHtml);
             out.flush();
             out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getResources().getText(R.string.no_offline_dict), Toast.LENGTH_LONG).show();
            // the file may hold an earlier page, so this one is shown from memory
            this.activity.webView.loadDataWithBaseURL(null, this.activity.pageHtml, "text/html", "UTF-8", null);
            return;
        } finally {
            DictUtils.closeQuietly(out);
        }
        // Reached only when the write succeeded, so the file holds the page built just above.
        this.activity.webView.loadUrl("file:///" + "/sdcard/multilangdict/dictfiles/tmp/offline_ttttt.html");
    }
    
}
