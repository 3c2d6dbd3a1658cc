package com.jalterex.dictionary;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener2 implements View.OnKeyListener {
    private PromoKeyDialogListener host;

    EnterKeyListener2(PromoKeyDialogListener promokeydialoglistener) {
        host = promokeydialoglistener;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        return i == KeyEvent.KEYCODE_ENTER;
    }
}
