// Stand-in for the vendored globe renderer (com.ixlavan.maply): the thread the controller does its background work on.
package com.ixlavan.maply;

import android.os.Handler;
import android.os.HandlerThread;

public class LayerThread extends HandlerThread {

    private Handler handler;

    LayerThread(String name) {
        super(name);
    }

    public synchronized void addTask(Runnable task) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        handler.post(task);
    }
}
