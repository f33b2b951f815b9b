/*
 * Plain mutable holder; the constructor stores its three values unchanged and checks neither their
 * signs nor their ranges.
 */
package com.daltato.geometry;

/**
 * Name, version (a last-modified time in ms) and size in bytes of one stored or fetched resource.
 */
public class ResourceMetadata {
  public String name;
  public long version;
  public long size;

  public ResourceMetadata(String name, long version, long size) {
    this.name = name;
    this.version = version;
    this.size = size;
  }
}
