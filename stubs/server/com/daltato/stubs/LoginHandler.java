package com.daltato.stubs;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the login server's sign-in form at /login (a CSRF-protected form login).
 * GET sets a csrftoken cookie; POST takes username, password and csrfmiddlewaretoken (which must
 * match the cookie) and answers with a page that says "Login failed" unless the account is listed
 * in STUBS_DIR/accounts.txt, one "username:password" a line ("#" starts a comment).
 */
public class LoginHandler implements HttpHandler {
  private final File accounts;

  public LoginHandler(File stubsDir) {
    this.accounts = new File(stubsDir, "accounts.txt");
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    if ("GET".equals(exchange.getRequestMethod())) {
      exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
      StandInServer.send(exchange, 200, page("Sign in"));
      return;
    }
    if (!"POST".equals(exchange.getRequestMethod())) {
      StandInServer.send(exchange, 405, page("Method not allowed"));
      return;
    }
    Map<String, String> form = parse(new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8), "&");
    String token = parse(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")), ";").get("csrftoken");
    if (token == null || !token.equals(form.get("csrfmiddlewaretoken"))) {
      StandInServer.send(exchange, 403, page("CSRF verification failed"));
      return;
    }
    String account = form.get("username") + ":" + form.get("password");
    boolean listed = false;
    for (String line : Files.readAllLines(accounts.toPath(), StandardCharsets.UTF_8)) {
      listed |= !line.startsWith("#") && line.equals(account);
    }
    StandInServer.send(exchange, 200, page(listed ? "Welcome, " + form.get("username") : "Login failed"));
  }

  private static Map<String, String> parse(String text, String separator) {
    Map<String, String> values = new HashMap<>();
    for (String pair : text.split(separator)) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        values.put(URLDecoder.decode(pair.substring(0, eq).trim(), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1).trim(), StandardCharsets.UTF_8));
      }
    }
    return values;
  }

  private static byte[] page(String message) {
    return ("<html><body><p>" + message + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
  }
}
