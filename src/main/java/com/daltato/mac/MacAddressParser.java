package com.daltato.mac;

import com.google.common.collect.Sets;

import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MacAddressParser {

  private static final Logger log = LoggerFactory.getLogger(MacAddressParser.class);

  private MacAddressParser() {}

  /**
   * Parses a list of hex strings of mac addresses into a java set of longs.
   */
  public static HashSet<Long> parseHexMacs(Iterable<String> hexstrings) {
    HashSet<Long> result = Sets.newHashSet();
    for (String s : hexstrings) {
      // Each string is read as one base-16 number, so separators such as colons throw
      // NumberFormatException. Repeated addresses collapse into one entry.
      result.add(Long.valueOf(s, 16));
    }
    return result;
  }

}
