/*
 * Robolectric tests of ComponentContainer over the ComponentFactories specs. A named component
 * must come back as one shared object; a context component must be rebuilt on each lookup from the
 * container's Context, and its spec must be refused without a Context spec. A last test checks
 * that ValueHolder's snapshot is a read-only view that follows its target.
 */
package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import di.ComponentContainer;
import di.ComponentSpec;
import di.ConstantFactory;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
  static ComponentSpec<?> contextSpec() {
    ComponentSpec.Builder<Context> builder = ComponentSpec.builder(Context.class);
    // Wraps the test Application, so context-based components read a real package name.
    builder.factory = new ConstantFactory(RuntimeEnvironment.getApplication(), 0);
    return builder.build();
  }

  /**
   * Fails unless the set holds exactly one component, then casts it; each call runs the factories
   * afresh.
   */
  static NamedComponent only(ComponentContainer container) {
    Set<Component> set = container.getSet(Component.class);
    assertEquals(1, set.size());
    return (NamedComponent) set.iterator().next();
  }

  @Test
  public void namedComponentIsTheSameAtEveryLookup() {
    ComponentContainer container = new ComponentContainer(List.of(ComponentFactories.namedComponent("t", "p")));
    NamedComponent first = only(container);
    assertEquals("t", first.name);
    assertEquals("p", first.postfix);
    // Passes only if the factory hands back the same object on every lookup.
    assertSame(first, only(container));
  }

  @Test
  public void contextComponentIsMadePerCreationAndNeedsContext() {
    ComponentSpec<?> spec = ComponentFactories.contextComponent("n", Context::getPackageName);
    ComponentContainer container = new ComponentContainer(List.of(contextSpec(), spec));
    NamedComponent first = only(container);
    assertEquals("n", first.name);
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(), first.postfix);
    // A different object on the second lookup shows the factory builds a new component each time.
    assertNotSame(first, only(container));

    // Without contextSpec the constructor's requirement check must throw, and its message must
    // name the missing class.
    Exception e = assertThrows(IllegalArgumentException.class, () -> new ComponentContainer(List.of(spec)));
    assertTrue(e.getMessage().contains("android.content.Context"));
  }

  @Test
  public void snapshotIsReadOnlyLiveView() {
    ValueHolder holder = new ValueHolder(1, null);
    Set<Component> view = holder.snapshot();
    NamedComponent component = new NamedComponent("a", "b");
    ((Set<Object>) holder.target).add(component);
    assertTrue(view.contains(component));
    assertThrows(UnsupportedOperationException.class, () -> view.add(component));
  }
}
