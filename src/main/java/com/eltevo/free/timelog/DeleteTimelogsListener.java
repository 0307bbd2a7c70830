/*
 * On confirmation, deletes the timelog whose id is in the activity's selectedId and then refreshes
 * its list so the row disappears.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class DeleteTimelogsListener implements DialogInterface.OnClickListener {
    final TimelogsActivity activity;

    DeleteTimelogsListener(TimelogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.timelogStore.deleteTimelog(activity.selectedId);
        activity.refreshList();
    }
}
