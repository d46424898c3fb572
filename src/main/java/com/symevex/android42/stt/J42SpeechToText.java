/*
 * Observes a lifecycle; once registered with an owner, shutdown is called on ON_DESTROY, and its
 * body is empty.
 */
package com.symevex.android42.stt;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class J42SpeechToText implements LifecycleObserver {

    public J42SpeechToText() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void shutdown() {
        // app/library stopping...
    }
}
