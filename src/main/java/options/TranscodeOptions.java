package options;

/** Handed in by the library's caller. */
public interface TranscodeOptions {
}
