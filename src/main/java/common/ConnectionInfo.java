/*
 * Reports whether a connection feature is enabled, plus a bundle that may be null.
 */
package common;

import android.os.Bundle;

public interface ConnectionInfo {
  boolean isEnabled();

  Bundle getBundleOrNull();
}
