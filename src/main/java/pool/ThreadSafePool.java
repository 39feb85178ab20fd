/*
 * Object pool holding up to maxPoolSize instances. acquire and release run under one private lock
 * so that threads can share it. acquire returns null when the pool is empty, and release rejects a
 * null instance through Kotlin's parameter check.
 */
package pool;

import androidx.core.util.Pools;

import kotlin.jvm.internal.Intrinsics;

public class ThreadSafePool extends Pools.SimplePool {
    private final Object lock;

    public ThreadSafePool(int maxPoolSize) {
        super(maxPoolSize);
        this.lock = new Object();
    }

    @Override
    public boolean release(Object instance) {
        Intrinsics.checkNotNullParameter(instance, "instance");
        synchronized(this.lock) {
            return super.release(instance);
        }
    }

    @Override
    public Object acquire() {
        synchronized(this.lock) {
            Object instance = super.acquire();
            return instance;
        }
    }
}
