/*
 * Handles the confirm button of the promo-key dialog. It trims the entered key, writes the trimmed
 * text back into the field, and saves it under PREF_DICT_VALUE_TEXT in the PREF_DICT_KEY
 * preferences. It then compares the key, ignoring case, with the code that computeKeyCode derives
 * from this device's identifier.
 */
package com.jalterex.dictionary;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

final class KeyEntryClickListener implements DialogInterface.OnClickListener {
    private PromoKeyDialogListener host;
    private EditText keyEdit;

    KeyEntryClickListener(PromoKeyDialogListener promokeydialoglistener, EditText keypebble) {
        host = promokeydialoglistener;
        keyEdit = keypebble;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        String key = keyEdit.getText().toString();
        if (key != null) {
            key = key.trim();
        }
        keyEdit.setText(key);
        // The key is saved before the comparison, whether or not it matches.
        SharedPreferences sharedpreferences = host.activity.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(DictUtils.PREF_DICT_VALUE_TEXT, key);
        editor.commit();
        String keyCode = DictUtils.computeKeyCode(DictUtils.getDeviceId(host.activity));
        // On a mismatch the wrong_key toast is shown; on a match this method shows nothing.
        if (!keyCode.equalsIgnoreCase(key)) {
            if (!keyCode.equalsIgnoreCase(key)) {
                Toast.makeText(host.activity, R.string.wrong_key, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(host.activity, R.string.keep_ads, Toast.LENGTH_LONG).show();
            }
        }
    }
}
