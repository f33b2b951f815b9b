package com.daltato.config;

import android.content.Context;

import java.io.File;

/**
 * Resolves application directories under
 * {@link Context#getExternalFilesDir(String)}.
 */
public class StoragePaths {
  private final Context context;
  
  public StoragePaths(Context ctx) {
    context = ctx;
  }
  
  /**
   * Each directory is a child of the external files directory; building the File does not create
   * it on disk.
   */
  private File resolve(String path) {
    return new File(context.getExternalFilesDir(null), path);
  }
  
  /** The "base" directory. */
  public File getBaseDirectory() {
    return resolve("base");
  }
  
  /** The "map_upload" directory. */
  public File getMapUploadDirectory() {
    return resolve("map_upload");
  }
}
