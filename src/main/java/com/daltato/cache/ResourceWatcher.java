/*
 * Keeps the ResourceManager given to its constructor, plus a logger; no method uses either.
 */
package com.daltato.cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceWatcher {
  private final Logger logger = LoggerFactory.getLogger(getClass());
  private final ResourceManager manager;

  public ResourceWatcher(ResourceManager resourceManager) {
    manager = resourceManager;
  }
}
