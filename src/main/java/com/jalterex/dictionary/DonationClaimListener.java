/*
 * Opens an email handler with a prefilled donation-claim message. The subject is fixed, and the
 * body is a localized template in which every * is replaced by the claim code given at
 * construction. The activity is reached through the host of the owning ClaimIdDialogListener.
 */
package com.jalterex.dictionary;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DonationClaimListener implements DialogInterface.OnClickListener {

    private ClaimIdDialogListener owner;
    private String claimCode;

    DonationClaimListener(ClaimIdDialogListener host, String claimCode) {
        this.owner = host;
        this.claimCode = claimCode;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MLD Pro PayPal Donation Claim (4.5.2)");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.owner.host.activity.getString(R.string.claim_it_enter ).replace("*", this.claimCode));
        emailIntent.setData(Uri.parse("mailto:support@dictionary-app.example"));
        this.owner.host.activity.startActivity(emailIntent);
    }
}
