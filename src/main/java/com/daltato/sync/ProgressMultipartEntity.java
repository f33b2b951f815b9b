package com.daltato.sync;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * subclass of multipart entity that stores a progress listener to report
 * progress uploading.
 */
public class ProgressMultipartEntity extends MultipartEntity {
  private ProgressListener listener;

  public ProgressMultipartEntity(ProgressListener listener) {
    this.listener = listener;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException {
    // A new counting stream is made for each write, so the count starts at 0 on every send. The
    // total is -1 when the length is unknown.
    super.writeTo(new ProgressOutputStream(outstream, listener, getContentLength()));
  }

  /**
   * Callback for reporting progress on entity write
   */
  public interface ProgressListener {
    /**
     * Callback on write progress.
     * 
     * @param written
     *          the current number of bytes written
     * @param total
     *          the total number of bytes to be written. May be unknown (-1).
     */
    public void onProgress(long written, long total);
  }

  private static class ProgressOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long bytesWritten;
    private final long total;

    public ProgressOutputStream(OutputStream out, ProgressListener listener, long total) {
      super(out);
      this.listener = listener;
      this.total = total;
      this.bytesWritten = 0;
    }

    /**
     * Overridden so a buffer goes through in one call with one callback. FilterOutputStream's
     * default would call write(int) once per byte.
     */
    @Override
    public void write(byte[] buffer, int off, int len) throws IOException {
      out.write(buffer, off, len);
      bytesWritten += len;
      // Called on the writing thread after each write, so the listener should return quickly.
      listener.onProgress(bytesWritten, total);
    }

    @Override
    public void write(int oneByte) throws IOException {
      out.write(oneByte);
      bytesWritten += 1;
      listener.onProgress(bytesWritten, total);
    }
  };
}
