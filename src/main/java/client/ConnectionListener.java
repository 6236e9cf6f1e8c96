/*
 * Receives connection outcomes: a hint bundle to merge, a session close, or a result.
 */
package client;

import android.os.Bundle;

import gms.ConnectionStatus;

public interface ConnectionListener {
  void mergeExtras(Bundle hint);

  void closeSession(int state, boolean reason);

  void setResult(ConnectionStatus result);
}
