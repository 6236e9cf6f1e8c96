package ads;

public interface TimingListener {
  void recordLatency(int sampleIntervalNanos, long currentNanos);

  void recordEvent(int sampleIntervalNanos, long currentNanos, String eventHandlerHash);
}
