/*
 * Sends warnings, with their throwable, to the Android log under one fixed tag.
 */
package core;

import android.util.Log;

public final class Logs {
  public static final String TAG = "Ads";

  public static void warn(String message, Throwable throwable) {
    Log.w(TAG, message, throwable);
  }
}
