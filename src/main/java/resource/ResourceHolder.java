/*
 * Single-method holder, so a lambda can serve as a resource holder.
 */
package resource;

/** Holds one resource. */
public interface ResourceHolder<T> {
  T get();
}
