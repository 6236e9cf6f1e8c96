/*
 * Container factory whose create ignores the container, so every lookup shares one instance.
 */
package di;

/** Hands out the same value at every creation. */
public final class ConstantFactory implements InstanceFactory {
  public final Object value;
  public final int type;

  public ConstantFactory(Object value, int type) {
    this.value = value;
    this.type = type;
  }

  @Override
  public Object create(Container container) {
    return value;
  }
}
