/*
 * Pairs a ContentResolver with a provider URI; PROJECTION names the key and value columns a query
 * against that URI asks for.
 */
package config;

import android.content.ContentResolver;
import android.net.Uri;

/** Where the config content provider's key/value rows are read from. */
public class ConfigLoader {
  public static final String[] PROJECTION = {"key", "value"};
  public final ContentResolver resolver;
  public final Uri uri;

  public ConfigLoader(ContentResolver resolver, Uri uri) {
    this.resolver = resolver;
    this.uri = uri;
  }
}
