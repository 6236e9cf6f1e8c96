package ads;

/** Handed in by the library's caller. */
public interface EventListener {
}
