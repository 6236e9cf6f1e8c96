/*
 * Single-method callback named for deleting stale files, given one untyped element.
 */
package events;

public interface ResultListener {
  void deleteStaleFiles(Object element);
}
