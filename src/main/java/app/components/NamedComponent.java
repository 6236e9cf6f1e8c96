/*
 * Immutable pair of a name and a postfix, provided as a Component.
 */
package app.components;

public final class NamedComponent implements Component {
  public final String name;
  public final String postfix;

  public NamedComponent(String name, String postfix) {
    this.name = name;
    this.postfix = postfix;
  }
}
