/*
 * Turns a finished task into a registration id value, untyped.
 */
package tasks;

public interface TaskContinuation {
  Object fetchRegistrationId(PendingTask task);
}
