/*
 * Single-method source of an untyped value, built on request.
 */
package provider;

public interface ValueProvider {
  Object buildValue();
}
