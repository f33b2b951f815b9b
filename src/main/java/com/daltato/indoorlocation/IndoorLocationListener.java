package com.daltato.indoorlocation;

/**
 * Each registered listener gets its own IndoorLocation from IndoorLocationManager, which refills
 * it on every update.
 */
public interface IndoorLocationListener {
  /**
   * Called every time there's a new loc estimate. Note that the location object passed to this listener will be the same
   * one every single time--it'll be updated with new data--so you should copy any data you want to keep in a separate
   * object.
   */
  void onIndoorLocationChanged(IndoorLocation location);

  /**
   * Called when the indoor localization status changes between loading, started and stopped.
   */
  void onStatusChanged(IndoorLocationManager.IndoorLocationStatus status);
}
