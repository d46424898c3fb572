/*
 * Two kinds; the constructor discards each kind's action names.
 */
package app.notification;

public enum NotificationKind {
    NOTIFICATION(new String[]{"UPDATE", "LAUNCH"}),
    DATA(new String[]{"PACKAGE_NAME"});

    private NotificationKind (String[] actions) {
    }
}
