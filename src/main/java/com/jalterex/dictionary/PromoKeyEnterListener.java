/*
 * Consumes the Enter key on the view it is set on, so the view does not act on Enter; other keys
 * pass on unhandled.
 */
package com.jalterex.dictionary;

import android.view.KeyEvent;
import android.view.View;

final class PromoKeyEnterListener implements View.OnKeyListener {
    private PromoKeyDialogListener host;

    PromoKeyEnterListener(PromoKeyDialogListener host) {
        this.host = host;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
