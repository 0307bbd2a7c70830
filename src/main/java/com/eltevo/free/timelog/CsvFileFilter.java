package com.eltevo.free.timelog;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter all non csv files except for directories.
 */
class CsvFileFilter implements FilenameFilter {

    final SettingsActivity settingsActivity;

    CsvFileFilter(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean isCsvFile = false;
        File sel = new File(dir, filename);
        // filter only .csv files else dir
        if (filename.contains(".csv") || sel.isDirectory()) {
            isCsvFile = true;
        }
        return isCsvFile;
    }

}
