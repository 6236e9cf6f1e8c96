package com.onesignal;

/** Key/value access to a bundle. */
public interface h_2 {
  Object f();

  void a(String key, String value);

  boolean d(String key, boolean b);

  void h(String key, Long value);

  Integer m(String key);

  Long n(String key);

  String q(String key);

  boolean s(String key);
}
