package com.daltato.logging;

import android.util.AndroidRuntimeException;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A simple wrapper around a log raw event to format it into a String for convenience.
 * 
 */
public abstract class StringLogger<D> {
  /**
   * A simple wrapper around a log raw event to format it into a String for convenience.
   */
  public StringLogger() {
    entryCount = 0;
    writer = null;
    open = false;
  }

  /**
   * Opens a file on disk to write to
   * 
   * @param filename File name
   * @throws IOException
   */
  public void openFile(String filename) throws IOException {
    // Ignored while open, as open() is, before FileWriter (without append mode) truncates the file.
    if(open) {
      return;
    }
    this.open(new BufferedWriter(new FileWriter(filename)));
  }

  public void log(D logData, long time) {
    write(formatEntry(logData, time));
  }
    
  /**
   * Calling this again is harmless. Flush and close errors are only logged, and the writer is
   * dropped either way, so open() can be called again.
   */
  public void close() {
    if(!open) {
      return;
    }
  
    open = false;
  
    try {
      writer.flush();
    } catch( IOException e ) {
      Log.e("StringLogger", e.toString());
    }
  
    try {
      writer.close();
    } catch( IOException e ) {
      Log.e("StringLogger", e.toString());
    }
  
    writer = null;
  }

  /**
   * write() adds no separator, so each entry must carry its own line ending.
   */
  protected abstract String formatEntry(D logData, long time);
  
  /**
   * While the log is open, later calls are ignored and the new writer is left unused. entryCount
   * restarts at zero on each successful open.
   */
  public void open(Writer logDestination) {
    if(open) {
      return;
    }
  
    if(writer != null) {
      throw new AndroidRuntimeException("the log has already been set");
    }
  
    writer = logDestination;
    open = true;
    entryCount = 0;
  }

  /**
   * Text is silently dropped while closed. A write that fails is logged and still counted in
   * entryCount.
   */
  private void write(String text) {
    if(!open) {
      return;
    }
  
    if(writer == null) {
      throw new AndroidRuntimeException("Missing logfile!");
    }
  
    try {
      writer.write(text);
    } catch( IOException e ) {
      Log.e("StringLogger", e.toString());
    }
  
    entryCount++;
  }

  private int entryCount;
  private Writer writer;
  private boolean open;
}
