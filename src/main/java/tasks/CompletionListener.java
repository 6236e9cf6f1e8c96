/*
 * Callback handed a finished task, as a PendingTask, to act on.
 */
package tasks;

public interface CompletionListener {
  void executeTask(PendingTask task);
}
