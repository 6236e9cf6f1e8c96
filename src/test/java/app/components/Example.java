/*
 * Runnable walkthrough that builds a container from a Context spec, one fixed named component and
 * two context-derived ones. It prints each component's name and postfix, then checks whether the
 * fixed component turns up on two separate lookups.
 */
package app.components;

import android.content.Context;

import di.ComponentContainer;
import di.ComponentSpec;
import di.ConstantFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's example: mvn -B -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
  @Test
  public void run() {
    Context context = RuntimeEnvironment.getApplication();
    ComponentSpec.Builder<Context> contextSpec = ComponentSpec.builder(Context.class);
    contextSpec.factory = new ConstantFactory(context, 0);
    ComponentSpec<?> fixedSpec = ComponentFactories.namedComponent("fixed", "1.0");
    // The classes component uses the runtime class name of the Context, so its printed postfix
    // depends on the Context in use.
    ComponentContainer container = new ComponentContainer(List.of(contextSpec.build(), fixedSpec,
        ComponentFactories.contextComponent("package", Context::getPackageName),
        ComponentFactories.contextComponent("classes", c -> c.getClass().getSimpleName())));
    for (Component component : container.getSet(Component.class)) {
      NamedComponent named = (NamedComponent) component;
      System.out.println(named.name + ": " + named.postfix);
    }
    // Read straight from its ConstantFactory, this is the object every lookup of that spec
    // returns.
    Object fixed = ((ConstantFactory) fixedSpec.factory).value;
    System.out.println("fixed one is the same object at each lookup: "
        + (container.getSet(Component.class).contains(fixed) && container.getSet(Component.class).contains(fixed)));
  }
}
