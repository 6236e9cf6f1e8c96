/*
 * Holds one client's connection state (hint bundle, current and pending results, suspension flag)
 * together with the handler and listener that react to it, plus a lock for the mutable fields.
 * update copies a set result into pendingResult and routes it: success merges the stored hint into
 * the listener, failure hands the result to setResult.
 */
package client;

import android.os.Bundle;

import gms.ConnectionStatus;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** A client's connection state, shared under its lock. */
public class ApiClientState {
  public final Lock lock = new ReentrantLock();
  public Bundle connectionHint;
  public ConnectionStatus connectionResult;
  public ConnectionStatus pendingResult;
  public boolean suspended;
  public final Handler handler;
  public final ConnectionListener callbacks;

  public ApiClientState(Handler handler, ConnectionListener callbacks) {
    this.handler = handler;
    this.callbacks = callbacks;
  }

  // Once a result is set it becomes the pending result and goes on to callbacks.
  public static void update(ApiClientState state) {
    ConnectionStatus result = state.connectionResult;
    // With no result set yet, pendingResult keeps whatever it held and no callback runs.
    if (result == null) {
      return;
    }
    state.pendingResult = result;
    if (result.isSuccess()) {
      state.callbacks.mergeExtras(state.connectionHint);
    } else {
      state.callbacks.setResult(result);
    }
  }

  /** Handed in by the library's caller. */
  public interface Handler {
    void onSuspended(int cause);
  }
}
