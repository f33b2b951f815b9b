package com.daltato.stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.CRC32;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's servers (resource, upload, login and position server), on 127.0.0.1.
 * The app reaches it when the system property "daltato.server" is set to {@link #url()}.
 * Run: StandInServer PORT [STUBS_DIR]
 */
public class StandInServer {
  private final HttpServer server;
  private final File stubsDir;

  public StandInServer(int port, File stubsDir) throws IOException {
    this.stubsDir = stubsDir;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/static/v3/base.local/", this::serveResource);
    server.createContext("/login", new LoginHandler(stubsDir));
    server.createContext("/v3/upload/hybridlogger_upload.php", new UploadHandler(new File(stubsDir, "uploads")));
    server.createContext("/v3/server/user", new PositionHandler());
    server.start();
  }

  public static void main(String[] args) throws IOException {
    StandInServer server = new StandInServer(Integer.parseInt(args[0]),
        new File(args.length > 1 ? args[1] : "stubs"));
    System.out.println("Stand-in server at " + server.url());
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  /**
   * Serves the files of stubs/location (the sample location, see SampleLocation) as a static file
   * server does. Last-Modified is {@link #contentVersion} of the file, as the sample's version data
   * records it, since git keeps no modification times.
   */
  private void serveResource(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().substring("/static/v3/base.local/".length());
    File file = new File(new File(stubsDir, "location"), path);
    if (path.contains("..") || !file.isFile()) {
      send(exchange, 404, "Not found".getBytes("UTF-8"));
      return;
    }
    byte[] content = Files.readAllBytes(file.toPath());
    exchange.getResponseHeaders().set("Last-Modified", httpDate(contentVersion(content)));
    send(exchange, 200, "HEAD".equals(exchange.getRequestMethod()) ? null : content, content.length);
  }

  /** A file's version from its content: a time in whole seconds (as HTTP dates have), in ms. */
  public static long contentVersion(byte[] content) {
    CRC32 crc = new CRC32();
    crc.update(content);
    return (crc.getValue() & 0x7fffffffL) * 1000L;
  }

  static String httpDate(long millis) {
    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    return format.format(new Date(millis));
  }

  static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    send(exchange, status, body, body.length);
  }

  static void send(HttpExchange exchange, int status, byte[] body, long length) throws IOException {
    exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
    exchange.sendResponseHeaders(status, body == null ? -1 : length);
    if (body != null) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }

  static byte[] readBody(HttpExchange exchange) throws IOException {
    try (InputStream in = exchange.getRequestBody()) {
      return in.readAllBytes();
    }
  }
}
