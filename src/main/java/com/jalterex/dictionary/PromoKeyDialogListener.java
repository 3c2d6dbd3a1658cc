/*
 * Shows a dialog for entering a promo key: a scrollable column holding an explanatory text and a
 * one-line input. The input is prefilled with any value stored earlier under
 * DictUtils.PREF_DICT_VALUE_TEXT. OK hands the input field to KeyEntryClickListener, the neutral
 * button opens ClaimIdDialogListener, and the negative button only closes the dialog.
 */
package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

final class PromoKeyDialogListener implements View.OnClickListener {


    final ProKeyActivity activity;

    PromoKeyDialogListener(ProKeyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        ScrollView scrollView = new ScrollView(this.activity.getApplicationContext());
        LinearLayout linearLayout = new LinearLayout(this.activity.getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(this.activity.getApplicationContext());
        textView.setTextColor(0xffffffff);
        textView.setText(R.string.promo_text);
        final EditText promoTextView = new EditText(this.activity.getApplicationContext());
        promoTextView.setHint(R.string.promo_here);

        promoTextView.setLines(1);
        promoTextView.setMaxLines(1);
        // The done action and the key listener let an Enter press in the field be handled by
        // PromoKeyEnterListener, which receives this listener.
        promoTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        promoTextView.setOnKeyListener(new PromoKeyEnterListener(this));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(textView, layoutParams);
        linearLayout.addView(promoTextView, layoutParams);

        scrollView.addView(linearLayout, layoutParams);

        // Starts empty, so a missing preference file or a failed read leaves the field blank. A
        // stored non-string value makes getString throw ClassCastException, which the catch
        // absorbs.
        String oldValue = "";
        SharedPreferences sPref = this.activity.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0);
        if (sPref != null) {
            try {
                oldValue = sPref.getString(DictUtils.PREF_DICT_VALUE_TEXT, "");
            }
            catch (Exception e2) {

            }
        }
        promoTextView.setText(oldValue);

        // The dialog is built on the activity rather than the application context, because an
        // AlertDialog needs an activity window to attach to.
        new AlertDialog.Builder(this.activity)
        .setView(scrollView)
        .setTitle(R.string.promo_here)
        .setPositiveButton(R.string.ok, new KeyEntryClickListener(this, promoTextView))
        .setNeutralButton(R.string.mld_id, new ClaimIdDialogListener(this))
        .setNegativeButton(R.string.not_now, null)
        .show();
    }
}
