/*
 * Callback that receives either one produced element or the error that stopped it.
 */
package ads;

public interface ResultCallback {
  void sendUri(Object element);

  void reportError(Throwable throwable);
}
