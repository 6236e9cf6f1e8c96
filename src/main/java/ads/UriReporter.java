/*
 * Caller-supplied sink for URI lists or error messages; either call may throw RemoteException.
 */
package ads;

import android.net.Uri;
import android.os.RemoteException;

import java.util.List;

/** Handed in by the library's caller. */
public interface UriReporter {
  void reportUris(List<Uri> uris) throws RemoteException;

  void onError(String message) throws RemoteException;
}
