/*
 * Names a class that a spec depends on, with a kind code and an injection code.
 */
package di;

public final class Requirement {
  public final Class<?> type;
  // 1 = required.
  public final int kind;
  public final int injection;

  public Requirement(Class<?> type, int kind, int injection) {
    this.type = type;
    this.kind = kind;
    this.injection = injection;
  }
}
