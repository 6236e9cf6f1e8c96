/*
 * Wraps an integer status code; only code 0, as held by CONNECTED, counts as success.
 */
package gms;

public final class ConnectionStatus {
  public static final ConnectionStatus CONNECTED = new ConnectionStatus(0);
  public final int code;

  public ConnectionStatus(int code) {
    this.code = code;
  }

  public boolean isSuccess() {
    return code == 0;
  }
}
