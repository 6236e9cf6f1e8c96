/*
 * Creates one object, given the container to look its dependencies up in.
 */
package di;

public interface InstanceFactory {
  Object create(Container container);
}
