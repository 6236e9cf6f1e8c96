/*
 * Holds a caller-supplied reporter that receives success timings, or failure timings with request,
 * response, error and a handler hash.
 */
package stats;

public class StatsSession {
  public final Reporter reporter;

  public StatsSession(Reporter reporter) {
    this.reporter = reporter;
  }

  /** Handed in by the library's caller. */
  public interface Reporter {
    void reportSuccess(int sampleIntervalNanos, long elapsed);

    void reportFailure(int sampleIntervalNanos, long elapsed, Object request, Object response, Object error,
        String eventHandlerHash);
  }
}
