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

  /**
   * Gives the URL as it is, or, when the system property "daltato.server" is set (for example
   * "http://127.0.0.1:8765"), with its scheme and host replaced by that server's.
   */
  public static String server(String url) {
    String server = System.getProperty("daltato.server");
    if (server == null || server.isEmpty()) {
      return url;
    }
    URI uri = URI.create(url);
    return server.replaceAll("/+$", "") + uri.getRawPath()
        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
  }
}
