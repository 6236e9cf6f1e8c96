/*
 * Namespace for queue items whose volatile flag marks completion across threads.
 */
package messaging;

public final class TaskQueue {
  /** One queued item; completed once its task has run. */
  public static class Item {
    public volatile boolean completed;

    public void complete() {
      completed = true;
    }
  }
}
