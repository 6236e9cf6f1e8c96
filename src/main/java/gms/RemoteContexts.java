/*
 * Obtains a Context for the remote services package by name, so callers can read that package's
 * resources and preferences.
 */
package gms;

import android.content.Context;
import android.content.pm.PackageManager;

public final class RemoteContexts {
  public static final String PACKAGE = "com.google.android.gms";

  // The remote services package's context, or null when that package is missing.
  public static Context get(Context context) {
    try {
      return context.createPackageContext(PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
