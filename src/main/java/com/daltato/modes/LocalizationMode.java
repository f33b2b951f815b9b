/*
 * Lists localization modes as Thrift enum constants, each carrying a fixed integer code from 1 to
 * 8 that getValue returns.
 */
package com.daltato.modes;

import org.apache.thrift.TEnum;

public enum LocalizationMode implements TEnum {
  MULTIPHONE(1),
  MULTIPHONE_PEDOM(2),
  MULTIPHONE_PEDOM_COMPASS(3),
  PEDOM_COMPASS(4),
  TIME2D(5),
  TIME_PEDOMHEADING(6),
  TIME_PEDOM(7),
  SLAM_TIME2D(8);

  private final int value;

  private LocalizationMode(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
