/*
 * Stand-in for Firebase Crashlytics, which no registry here serves: it keeps in memory what the app
 * logs and records, and sends nothing.
 */
package com.google.firebase.crashlytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> unsentReports = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    public synchronized void recordException(Throwable throwable) {
        // A null throwable is stored and counts as unsent here, while the library ignores a null.
        unsentReports.add(throwable);
    }

    /** Answers whether exceptions were recorded and not sent yet; here none is ever sent. */
    public synchronized Task<Boolean> checkForUnsentReports() {
        return Tasks.forResult(!unsentReports.isEmpty());
    }
}
