/*
 * Looks up a component by class, returning it untyped.
 */
package di;

public interface Container {
  Object get(Class<?> type);
}
