/*
 * Dismisses the dialog, ignoring any exception from it, and opens a market details view for this
 * app's package through an ACTION_VIEW intent.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rate app listener.
 */
class RateAppListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    RateAppListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            // ignore
        }

        // The intent is started from the settings activity after the dialog is gone.
        settingsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eltevo.free.atl")));
    }
}
