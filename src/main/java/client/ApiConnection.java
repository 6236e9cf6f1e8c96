/*
 * Caller-supplied view of whether a connection is currently up.
 */
package client;

/** Handed in by the library's caller. */
public interface ApiConnection {
  boolean isConnected();
}
