package feeds;

/** Handed in by the library's caller. */
public interface FeedSource {
}
