/*
 * Creates a NamedComponent on each container request: it fetches the Context from the container,
 * passes it to the stored resolver to get the postfix, and pairs that with the fixed name, so
 * every call returns a new instance.
 */
package app.components;

import android.content.Context;

public final class NamedComponentFactory implements di.InstanceFactory {
  public final String name;
  public final ComponentFactories.NameResolver<Context> contextResolver;

  @Override
  public final Object create(di.Container container) {
    String postfix = contextResolver.resolve((Context) container.get(Context.class));
    return new NamedComponent(name, postfix);
  }

  public NamedComponentFactory(String name, ComponentFactories.NameResolver<Context> contextResolver) {
    this.name = name;
    this.contextResolver = contextResolver;
  }
}
