/*
 * Registry supplied by the caller that accepts event listeners one at a time.
 */
package ads;

/** Handed in by the library's caller. */
public interface ListenerRegistry {
  void register(EventListener listener);
}
