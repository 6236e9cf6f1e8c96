/*
 * Builds dependency-injection specs that register a NamedComponent under the Component key.
 * namedComponent wraps one instance built up front, while contextComponent declares a Context
 * requirement and hands building to NamedComponentFactory, which takes the postfix from that
 * Context when the container creates the component.
 */
package app.components;

import android.content.Context;

import di.ComponentSpec;
import di.ConstantFactory;
import di.Requirement;

public class ComponentFactories {

  public static ComponentSpec<?> namedComponent(String type, String postfix) {
    NamedComponent componentInstance = new NamedComponent(type, postfix);
    ComponentSpec.Builder builder = ComponentSpec.builder(Component.class);
    builder.type = 1;
    builder.factory = new ConstantFactory(componentInstance, 0);
    return builder.build();
  }

  public static ComponentSpec<?> contextComponent(String name, NameResolver<Context> resolver) {
    ComponentSpec.Builder builder = ComponentSpec.builder(Component.class);
    builder.type = 1;
    builder.add(new Requirement(Context.class, 1, 0));
    builder.factory = new NamedComponentFactory(name, resolver);
    return builder.build();
  }

  public interface NameResolver<T> {
    String resolve(T context);
  }
}
