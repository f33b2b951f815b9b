package com.daltato.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Allows the progress of an InputStream to be monitored. Every read reports
 * the number of bytes consumed so far, together with the expected total, to a
 * listener. The total is supplied by the caller and is assumed to be the number
 * of bytes actually in the wrapped InputStream.
 */
public class ProgressInputStream extends FilterInputStream {
  
  
  /** 
   * A basic interface to count the number of bytes read and
   * the total. Thus if read == total, expect the InputStream to be
   * finished soon if anything is consuming it.
   */
  
  public static interface ProgressListener {
    public void onProgress(long bytesRead, long total);
  }
  
  /** Listener listening to the stream's actions. */
  private final ProgressListener listener;
  
  /** The number of bytes read from this stream. */
  private long bytesRead;
  
  /**  The total number of bytes in this stream, assumed to be the size of the InputStream used. */
  private final long total;
  
  public ProgressInputStream(InputStream in, long total, ProgressListener listener){
     super(in);
     this.listener = listener;
     // total is not checked, so bytesRead may end up above or below it.
     this.total = total;
     bytesRead = 0;
  }
  
  
  /**
   * Reads bytes from the wrapped InputStream and keeps track of how much has been read.
   */
  @Override
  public int read(byte[] buffer, int off, int len) throws IOException{
    // FilterInputStream.read(byte[]) calls this method, so those reads are counted too. skip()
    // goes straight to the wrapped stream and is not counted.
    int count = this.in.read(buffer, off ,len);
    if (count > 0)
      bytesRead += count;
    // Called on every read, including end of stream (count -1) and zero-length reads. It runs on
    // the reading thread before the call returns.
    listener.onProgress(bytesRead, total);
    return count;
  }
  
  

  @Override
  public int read() throws IOException{
    int value = this.in.read();
    if (value != -1)
      bytesRead += 1;
    listener.onProgress(bytesRead, total);
    return value;
  }
}
