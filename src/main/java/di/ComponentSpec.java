/*
 * Describes how a container makes a value or a set member: the class, a type code, a factory and
 * the requirements the container checks. Builder gathers these through public fields and add, and
 * the constructor copies the requirement list, so later adds to the builder don't reach a built
 * spec.
 */
package di;

import java.util.ArrayList;
import java.util.List;

/** How a container makes one value of a class (type 0) or one member of its set (type 1). */
public final class ComponentSpec<T> {
  public final Class<T> cls;
  public final int type;
  public final InstanceFactory factory;
  public final List<Requirement> requirements;

  ComponentSpec(Builder<T> builder) {
    this.cls = builder.cls;
    this.type = builder.type;
    this.factory = builder.factory;
    this.requirements = new ArrayList<>(builder.requirements);
  }

  public static <T> Builder<T> builder(Class<T> cls) {
    return new Builder<>(cls);
  }

  public static final class Builder<T> {
    public final Class<T> cls;
    public final List<Requirement> requirements = new ArrayList<>();
    /**
     * Defaults to 0, so a built spec is a value spec unless type is set.
     */
    public int type;
    public InstanceFactory factory;

    Builder(Class<T> cls) {
      this.cls = cls;
    }

    public Builder<T> add(Requirement requirement) {
      requirements.add(requirement);
      return this;
    }

    public ComponentSpec<T> build() {
      return new ComponentSpec<>(this);
    }
  }
}
