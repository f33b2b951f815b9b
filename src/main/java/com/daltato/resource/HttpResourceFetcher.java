/*
 * Opens a resource over HTTP and wraps the response in a ResourceEntry, taking the version from
 * Last-Modified and the size from Content-Length. As a ResourceStore it keeps the interface
 * defaults, and the static openUrlResource is its only code.
 */
package com.daltato.resource;

import com.google.common.io.CountingInputStream;
import com.daltato.geometry.ResourceMetadata;
import com.daltato.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpResourceFetcher implements ResourceStore {

  public static ResourceEntry openUrlResource(URL url, String prefix) throws IOException {
    Logger log = LoggerFactory.getLogger(HttpResourceFetcher.class);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestProperty("Accept-Encoding", "gzip");
    connection.setConnectTimeout(15000);

    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
      // The connection is released before either error is thrown.
      try {
        // getResponseCode returns -1 when the reply is not valid HTTP, and that case gets its own
        // message.
        if (connection.getResponseCode() == -1) {
          throw new IOException("No HTTP response reading resource: " + url + "\n"
              + connection.getContent());
        } else {
          throw new IOException("Bad HTTP response code (" + connection.getResponseCode() + ") "
              + "reading resource: " + url);
        }
      } finally {
        connection.disconnect();
      }
    }

    // Counting wraps the raw stream below any gzip layer, so the count is in transferred bytes and
    // matches Content-Length, which describes the compressed body.
    CountingInputStream countingInputStream = new CountingInputStream(connection.getInputStream());
    final long version = connection.getLastModified();
    // Either header may be absent: getContentLength then returns -1 and getLastModified returns 0.
    final long totalBytes = connection.getContentLength();
    String encoding = connection.getContentEncoding();

    InputStream inputStream;
    if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
      inputStream = new GZIPInputStream(countingInputStream);
    } else {
      inputStream = countingInputStream;
    }
    String resourceName = FileUtils.stripPrefix(prefix, url.getPath());
    log.debug("Loading resource {} from {} (URL prefix: {})", resourceName, url, prefix);
    ResourceMetadata metadata = new ResourceMetadata(resourceName, version, totalBytes);
    return new ResourceEntry(metadata, inputStream, countingInputStream);
  }
}
