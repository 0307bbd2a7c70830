/*
 * Stand-in for the notification builder of the support library that NotificationHelper was built
 * against under this shortened name; no registry serves a class by that name. It holds only the
 * members NotificationHelper calls and hands each on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class af {

    private final Notification.Builder builder;

    public af(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Content intent. */
    public af a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Small icon. */
    public af a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Title. */
    public af a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public af b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Ticker. */
    public af c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** Ongoing. */
    public af a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** When. */
    public af a(long when) {
        builder.setWhen(when);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
