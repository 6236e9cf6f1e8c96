package android.support.v4.media;

public final class b_2 {
  // A StringBuilder holding the text.
  public static StringBuilder a(String text) {
    return new StringBuilder(text);
  }
}
