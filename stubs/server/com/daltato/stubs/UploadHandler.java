package com.daltato.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the upload server's log upload at /v3/upload/hybridlogger_upload.php. It takes a
 * multipart/form-data POST, stores each file part under its file name in UPLOADS_DIR
 * (STUBS_DIR/uploads) and answers "SUCCESS". When a file can't be stored (for example when
 * UPLOADS_DIR is not a folder), or the request holds no file, it answers 500 "FAILURE".
 */
public class UploadHandler implements HttpHandler {
  private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

  private final File uploadsDir;

  public UploadHandler(File uploadsDir) {
    this.uploadsDir = uploadsDir;
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
    Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
    // ISO-8859-1 maps each byte to one char, so file contents come back byte for byte.
    String body = new String(StandInServer.readBody(exchange), StandardCharsets.ISO_8859_1);
    int stored = 0;
    try {
      if ("POST".equals(exchange.getRequestMethod()) && boundary.find()) {
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
          int headersEnd = part.indexOf("\r\n\r\n");
          Matcher name = FILENAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
          if (!name.find()) {
            continue;
          }
          uploadsDir.mkdirs();
          byte[] content = part.substring(headersEnd + 4, part.length() - 2)
              .getBytes(StandardCharsets.ISO_8859_1);
          Files.write(new File(uploadsDir, new File(name.group(1)).getName()).toPath(), content);
          stored++;
        }
      }
    } catch (IOException e) {
      stored = 0;
    }
    if (stored == 0) {
      StandInServer.send(exchange, 500, "FAILURE\n".getBytes(StandardCharsets.UTF_8));
    } else {
      StandInServer.send(exchange, 200, "SUCCESS\n".getBytes(StandardCharsets.UTF_8));
    }
  }
}
