/*
 * Single-method source of an untyped value produced on request.
 */
package config;

public interface ValueSupplier {
  Object buildValue();
}
