/*
 * Walks a directory tree recursively and writes every regular file into a zip archive with its
 * path below the root's name. For example, compressing "/data/run1" yields "/data/run1.zip" with
 * entries such as "run1/a.txt" and "run1/sub/b.txt".
 */
package com.daltato.zip;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a directory into one archive whose entries are named below the directory's own name.
 */
public final class ZipUtils {
  private ZipUtils() {}

  /** Zips {@code dir} into {@code dir + ".zip"} and returns that path. */
  public static String compressDirectory(String dir) {
    // The archive is written next to the directory, not inside it, so it is never among the files
    // being zipped.
    String destZip = dir + ".zip";
    try {
      compressDirectory(dir, destZip);
    } catch (IOException e) {
      // Wrapped unchecked so this overload can be called without handling IOException.
      throw new UncheckedIOException(e);
    }
    return destZip;
  }

  public static void compressDirectory(String dir, String destZip) throws IOException {
    File root = new File(dir);
    // Closing the stream writes the archive's central directory; without it the zip would be
    // unreadable.
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destZip))) {
      addEntries(out, root, root.getName());
    }
  }

  private static void addEntries(ZipOutputStream out, File file, String name) throws IOException {
    // listFiles returns null for anything that is not a directory, so such entries are copied as
    // files. An empty directory returns an empty array and leaves no entry in the archive.
    File[] children = file.listFiles();
    if (children == null) {
      out.putNextEntry(new ZipEntry(name));
      Files.copy(file, out);
      out.closeEntry();
      return;
    }
    for (File child : children) {
      addEntries(out, child, name + "/" + child.getName());
    }
  }
}
