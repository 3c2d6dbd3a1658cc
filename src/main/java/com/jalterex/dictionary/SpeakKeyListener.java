/*
 * Key handler for the Speak screen's text field that hides the soft keyboard when Enter is
 * pressed.
 */
package com.jalterex.dictionary;

import android.view.KeyEvent;
import android.view.View;

final class SpeakKeyListener implements View.OnKeyListener {

    private SpeakActivity activity;

    SpeakKeyListener(SpeakActivity sa) {
    activity = sa;
   }

   public boolean onKey (View v, int keyCode, KeyEvent event) {
       boolean processed = false;
       if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
           DictUtils.hideKeyboard(activity.getApplicationContext(), activity.textInput);
           // Only the Enter key-down event is consumed; the matching key-up and all other keys
           // return false and are passed on.
           processed = true; //End of processing our enter key
       }
       return processed;
   }
	
}
