/*
 * When a file is picked, stores its name in settingsActivity.importFileName, where CsvImportTask
 * looks for it, closes the chooser and starts the import.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

/**
 * File chooser listener.
 */
class ImportFileChooserListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final String[] items;

    ImportFileChooserListener(SettingsActivity settingsActivity, String[] items) {
        this.settingsActivity = settingsActivity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // The click index points into items, so items must be in the order the chooser shows them.
        settingsActivity.importFileName = items[item];
        dialog.cancel();
        settingsActivity.importCsv();
    }
}
