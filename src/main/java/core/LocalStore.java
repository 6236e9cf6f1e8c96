/*
 * Wraps one Android Context, kept as a public final field.
 */
package core;

import android.content.Context;

/** The local store of a Context. */
public class LocalStore {
  public final Context context;

  public LocalStore(Context context) {
    this.context = context;
  }
}
