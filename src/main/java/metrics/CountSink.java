/*
 * Accepts a signed amount to add to a running count.
 */
package metrics;

public interface CountSink {
  void addCount(long delta);
}
