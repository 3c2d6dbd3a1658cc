/*
 * Dialog button handler, reached through a PromoKeyDialogListener host, that opens a second dialog
 * showing this device's identifier and offers to claim it through DonationClaimListener, with a
 * not-now button that just closes.
 */
package com.jalterex.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ClaimIdDialogListener implements DialogInterface.OnClickListener {
    final PromoKeyDialogListener host;

    ClaimIdDialogListener(PromoKeyDialogListener promokeydialoglistener) {
        host = promokeydialoglistener;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        String deviceId = DictUtils.getDeviceId(host.activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
        // Every '*' in the android_id_claim string is replaced by the identifier, so the message
        // may show it more than once.
        String s = host.activity.getString(R.string.android_id_claim).replace("*", deviceId);
        builder.setTitle(R.string.mld_id).setMessage(s)
                .setPositiveButton(R.string.claim_it, new DonationClaimListener(this, deviceId))
                .setNeutralButton(R.string.not_now, null).show();
    }
}
