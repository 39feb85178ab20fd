/*
 * Registers a Listener under a Class key together with an Executor, and removes it by that key.
 */
package listeners;

import java.util.concurrent.Executor;

import callbacks.Listener;

public interface ListenerRegistry {
  void addListener(Class<?> type, Executor executor, Listener listener);

  void removeListener(Class<?> type, Listener listener);
}
