/*
 * Indexes specs by class, keeping one value spec per class (a later duplicate replaces an earlier
 * one) and a list of set specs per class; any type other than 0 counts as a set spec. get returns
 * null for an unknown class, and both get and getSet call the factories on every lookup, so
 * whether results repeat depends on each factory.
 */
package di;

import app.components.ValueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Makes values (type 0 specs) and sets (type 1 specs) through their factories. */
public class ComponentContainer implements Container {
  public final Map<Class<?>, ComponentSpec<?>> values = new HashMap<>();
  public final Map<Class<?>, List<ComponentSpec<?>>> sets = new HashMap<>();

  // Refuses a spec whose required class no value spec provides.
  public ComponentContainer(List<ComponentSpec<?>> specs) {
    for (ComponentSpec<?> spec : specs) {
      if (spec.type == 0) {
        values.put(spec.cls, spec);
      } else {
        sets.computeIfAbsent(spec.cls, cls -> new ArrayList<>()).add(spec);
      }
    }
    // Checking in a second pass lets a spec require a class whose value spec comes later in the
    // list.
    for (ComponentSpec<?> spec : specs) {
      for (Requirement requirement : spec.requirements) {
        if (requirement.kind == 1 && !values.containsKey(requirement.type)) {
          throw new IllegalArgumentException("No component provides " + requirement.type.getName()
              + ", required by " + spec.cls.getName());
        }
      }
    }
  }

  @Override
  public Object get(Class<?> cls) {
    ComponentSpec<?> spec = values.get(cls);
    return spec == null ? null : spec.factory.create(this);
  }

  // A read-only set of what the set specs of cls create.
  public <T> Set<T> getSet(Class<T> cls) {
    ValueHolder holder = new ValueHolder(1, null);
    // A class with no set specs yields an empty set rather than null.
    for (ComponentSpec<?> spec : sets.getOrDefault(cls, List.of())) {
      ((Set<Object>) holder.target).add(spec.factory.create(this));
    }
    return (Set<T>) (Set<?>) holder.snapshot();
  }
}
