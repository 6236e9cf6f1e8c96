/*
 * Holds an Android Context and hands back that same instance both through getContext and as its
 * provided value.
 */
package core;

import android.content.Context;

import provider.ValueProvider;

/** Provides its Context. */
public class ContextModule implements ValueProvider {
  public final Context context;

  public ContextModule(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  @Override
  public Object buildValue() {
    return context;
  }
}
