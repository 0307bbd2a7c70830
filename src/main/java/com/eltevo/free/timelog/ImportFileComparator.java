/*
 * Compares two files by name with String.compareTo, which is case-sensitive, so "B.csv" sorts
 * before "a.csv" because upper case comes first in UTF-16 order.
 */
package com.eltevo.free.timelog;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the import files by name.
 */
class ImportFileComparator implements Comparator<File> {
    final SettingsActivity settingsActivity;

    ImportFileComparator(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public int compare(File f1, File f2) {
        return f1.getName().compareTo(f2.getName());
    }
}
