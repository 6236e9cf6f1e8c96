/*
 * Holds a finished task's result or error and unwraps it through getResultOrThrow.
 */
package tasks;

/** A finished task: its result, or the error it failed with. */
public class PendingTask {
  public final Object result;
  public final Exception error;

  public PendingTask(Object result, Exception error) {
    this.result = result;
    this.error = error;
  }

  // The result; the error when it is an X; any other error wrapped.
  public <X extends Throwable> Object getResultOrThrow(Class<X> type) throws X {
    if (error == null) {
      return result;
    }
    // Example: asked for IOException with an IOException error, it rethrows that error as is; with
    // a NullPointerException error it throws an IllegalStateException wrapping it.
    if (type.isInstance(error)) {
      throw type.cast(error);
    }
    throw new IllegalStateException(error);
  }
}
