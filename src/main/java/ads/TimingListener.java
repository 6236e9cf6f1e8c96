/*
 * Receives timing samples, each with a sample interval and a start time in milliseconds; events
 * also carry a handler hash.
 */
package ads;

public interface TimingListener {
  void recordLatency(int sampleIntervalNanos, long startMillis);

  void recordEvent(int sampleIntervalNanos, long startMillis, String eventHandlerHash);
}
