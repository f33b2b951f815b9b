package com.daltato.util;

import com.google.common.base.Joiner;

import java.net.URI;

public final class Uris {

  /**
   * Joins the given components with "/" and returns the result as a {@link java.net.URI}.
   *
   * @param components array of {@link String}s to join
   * @return the joined path as a {@link java.net.URI}, or an empty one if there are no components
   */
  public static URI buildUri(String... components) {
    if (components.length == 0) {
      return URI.create("");
    }
    String path = Joiner.on("/")
        .join(components);
    // Components are not escaped, so URI.create throws IllegalArgumentException on illegal
    // characters such as spaces. ("a", "b") gives "a/b".
    return URI.create(path);
  }
}
