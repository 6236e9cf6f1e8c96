package values;

/** Handed in by the library's caller. */
public interface ValueStore {
}
