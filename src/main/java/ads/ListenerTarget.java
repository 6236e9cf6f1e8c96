/*
 * Single-method contract for anything that takes an event listener to register.
 */
package ads;

public interface ListenerTarget {
  void registerListener(EventListener listener);
}
