/*
 * Runnable that ReminderReceiver posts to drop its screen and CPU wake locks when the 15-second
 * wake period ends.
 */
package com.eltevo.free.atl.receivers;

import android.os.PowerManager;

class WakeLockReleaser implements Runnable {

    final PowerManager.WakeLock screenLock;
    final PowerManager.WakeLock cpuLock;
    final ReminderReceiver owner;

    WakeLockReleaser(ReminderReceiver owner, PowerManager.WakeLock screenLock, PowerManager.WakeLock cpuLock) {
        this.owner = owner;
        this.screenLock = screenLock;
        this.cpuLock = cpuLock;
    }

    @Override
    public void run() {
        // isHeld checks skip a lock that its acquire timeout has already freed.
        if (screenLock.isHeld())
            screenLock.release();

        if (cpuLock.isHeld())
            cpuLock.release();

    }

}
