/*
 * Keeps one static, thread-safe list of Listener objects shared by all callers; add appends, so
 * registering a listener twice stores it twice.
 */
package com.daltato.events;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
  private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

  public static void add(Listener listener) {
    listeners.add(listener);
  }

  /**
   * An event listener marker interface.
   */
  public interface Listener {
  }
}
