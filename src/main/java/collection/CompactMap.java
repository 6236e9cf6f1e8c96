/*
 * Exposes a capacity-presized ArrayMap through the Map interface; put and entrySet delegate to it,
 * and AbstractMap derives get, size and the rest from entrySet.
 */
package collection;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** A small array-backed map: android.util.ArrayMap is final, so this wraps one. */
public class CompactMap<K, V> extends AbstractMap<K, V> {
  public final ArrayMap<K, V> map;

  public CompactMap(int capacity) {
    this.map = new ArrayMap<>(capacity);
  }

  @Override
  public V put(K key, V value) {
    return map.put(key, value);
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    return map.entrySet();
  }
}
