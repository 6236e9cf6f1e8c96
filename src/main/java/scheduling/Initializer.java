package scheduling;

/** Handed in by the library's caller. */
public interface Initializer {
}
