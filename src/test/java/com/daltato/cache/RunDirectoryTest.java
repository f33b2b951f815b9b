/*
 * Checks that RunDirectory.parseDate reads the timestamp after the underscore in a run file name,
 * and compares each of its fields through a default Calendar.
 */
package com.daltato.cache;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;

public class RunDirectoryTest {
  @Test
  public void parseDateReadsTheRunFolderName() {
    Calendar c = Calendar.getInstance();
    c.setTime(RunDirectory.parseDate(new File("aabbccddeeff_2024-03-05-14-07-09.zip")));
    assertEquals(2024, c.get(Calendar.YEAR));
    // Calendar months count from zero, so the constant MARCH is compared rather than 3.
    assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
    assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
    assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
    assertEquals(7, c.get(Calendar.MINUTE));
    assertEquals(9, c.get(Calendar.SECOND));
  }
}
