/*
 * Enumerates three walking states carrying the integer codes 1 to 3 that Thrift uses on the wire;
 * fromValue maps a code back and returns null for others.
 */
package com.daltato.geomagnetic;

import org.apache.thrift.TEnum;

public enum WalkingState
  implements TEnum
{
  WALKING(1), 

  NOT_WALKING(2), 

  UNSPECIFIED(3);

  private final int code;

  private WalkingState(int code) { this.code = code; }

  public int getValue()
  {
    return this.code;
  }

  public static WalkingState fromValue(int code) {
    switch (code) {
    case 1:
      return WALKING;
    case 2:
      return NOT_WALKING;
    case 3:
      return UNSPECIFIED;
    }
    return null;
  }
}
