package com.daltato.util;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Miscellaneous utility functions.
 */
public final class FileUtils {

  public static String joinPath(String... paths) {
    return buildFile(paths).getPath();
  }

  public static File buildFile(String... pathComponents) {
    // No components gives File(""), whose path is the empty string.
    if (pathComponents.length == 0) return new File("");
    File file = new File(pathComponents[0]);
    for (int i = 1; i < pathComponents.length; i++)
      file = new File(file, pathComponents[i]);
    return file;
  }

  /**
   * Splits <code>filepath</code> into an array, where the first element is the
   * path minus the final extension and the second element is the extension.
   */
  public static String[] splitExtension(String filepath) {
    File file = new File(filepath);
    // Directories on disk are returned whole, even if their name contains a period.
    if (file.isDirectory()) return new String[] { filepath, "" };

    int lastPeriodPos = filepath.lastIndexOf('.', filepath.length() - 1);
    // Example: "maps/floor.tar.gz" gives ["maps/floor.tar", ".gz"]. The extension keeps its
    // period. A period only in the directory part, as in "maps.v2/floor", gives no extension.
    if (lastPeriodPos <= filepath.lastIndexOf(File.separatorChar)) return new String[] { filepath, "" };

    String base = filepath.substring(0, lastPeriodPos);
    String ext = filepath.substring(lastPeriodPos);
    return new String[] { base, ext };
  }

  /**
   * Replaces the platform's file separator in <code>filepath</code> with '/'.
   */
  public static String normalizeSeparators(String filepath) {
    if (filepath == null) return null;
    if (!File.separator.equals("/")) {
      // String.replace is literal, so a backslash separator needs no escaping.
      return filepath.replace(File.separator, "/");
    }
    return filepath;
  }

  /** Returns the first line of a file, or "" if the file is empty or could not be read. */
  public static String readFirstLine(File file) {
    try {
      String line = Files.readFirstLine(file, Charset.defaultCharset());
      return line == null ? "" : line.trim();
    } catch (IOException e) {
      return "";
    }
  }

  
  /**
   * Utility function to format a long number of bytes as a human-readable
   * string. Defaults to using the International System of Units.
   */
  public static String formatBytes(long bytes) {
    return formatBytes(bytes, true);
  }

  /**
   * @param bytes
   *          Number of bytes.
   * @param si
   *          Whether to use the International System of Units or not, which
   *          affects both the multiplier (1000 vs. 1024) and the display symbol
   *          ('B', 'kB', 'MB', etc. vs. 'B', 'KiB', 'MiB', etc.)
   * @return Example: 20.2 kB
   */
  public static String formatBytes(long bytes, boolean si) {
    int unit = si ? 1000 : 1024;
    if (bytes < unit) return bytes + " B";
    // exp is the whole number of unit steps. For example, 20200 with SI gives 1, so the prefix is
    // "k" and the result is 20.2 kB.
    int exp = (int) (Math.log(bytes) / Math.log(unit));
    // exp is at least 1 here. A long tops out near 9.2e18, so exp never passes 6 and the index
    // stays within the prefix string.
    String pre = ((si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)) + (si ? "" : "i");
    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
  }

  /**
   * @param bytes
   *          Bytes transferred so far.
   * @param total
   *          Total bytes to transfer.
   * @param si
   *          Whether to use the International System of Units or not, which
   *          affects both the multiplier (1000 vs. 1024) and the display symbol
   *          ('B', 'kB', 'MB', etc. vs. 'B', 'KiB', 'MiB', etc.)
   * @return Example: 24.3/82.4 kB
   */
  public static String formatProgress(long bytes, long total, boolean si) {
    int unit = si ? 1000 : 1024;
    if (total < unit) return String.format("%d/%d B", bytes, total);
    // The unit comes from total, so both numbers share one prefix. Example: 24300 of 82400 with SI
    // gives 24.3/82.4 kB.
    int exp = (int) (Math.log(total) / Math.log(unit));
    double totalHuman = total / Math.pow(unit, exp);
    double bytesHuman = (bytes * totalHuman) / total;
    String pre = ((si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)) + (si ? "" : "i");
    return String.format("%.1f/%.1f %sB", bytesHuman, totalHuman, pre);
  }

  /**
   * Returns an array of all readable files in the folder whose lower-cased
   * name ends with the given extension. Does not recurse.
   * 
   * @param folder
   *          The path to the folder to be searched
   * @param fileExtension
   *          The extension to search for.
   */
  public static File[] listFilesWithExtension(String folder,
      final String fileExtension) {
    // File.listFiles returns null when folder is not a readable directory.
    return new File(folder).listFiles(new FileFilter() {

      @Override
      public boolean accept(File file) {
        // Only the file name is lower-cased, so fileExtension must be lower-case to match.
        if (file.isFile() && file.canRead()
            && file.getName().toLowerCase().endsWith(fileExtension)) {
          return true;
        }
        return false;
      }
    });
  }
  
  /**
   * Strips the specified prefix from a file path.
   * 
   * @return the path with prefixPath removed, unless the path does not start
   *          with prefixPath, in which case the path is returned unaltered.
   */
  public static String stripPrefix(String prefixPath, String fullPath) {
    // The match is textual, not by path component: prefix "/data" turns "/database" into "base".
    if (fullPath.startsWith(prefixPath))
      return fullPath.substring(prefixPath.length());
    else
      return fullPath;
  }

}
