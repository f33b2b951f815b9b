/*
 * Groups survey points by access point MAC. Each MAC has one history list, which is created when
 * that MAC is first observed.
 */
package com.daltato.radiomap;

import com.google.common.collect.Maps;
import com.daltato.rssi.joint.SurveyPoint;
import com.daltato.util.SharedHistoryList;

import java.util.HashMap;
import java.util.Map;

public class ApObservations {

  private final HashMap<Long, SharedHistoryList<SurveyPoint>> observations =
      Maps.newHashMap();

  /**
   * Builds a separate map filled with each list's own copy(), so a MAC added later to either
   * object does not appear in the other.
   */
  public ApObservations copy() {
    ApObservations result = new ApObservations();
    for (Map.Entry<Long, SharedHistoryList<SurveyPoint>> singleApHistory : this.observations
        .entrySet()) {
      result.observations.put(singleApHistory.getKey(), singleApHistory
          .getValue().copy());
    }
    return result;
  }

  public void addObservation(long mac, SurveyPoint surveyPoint) {
    if (!this.observations.containsKey(mac)) {
      this.observations.put(mac, SharedHistoryList.<SurveyPoint>create());
    }
    this.observations.get(mac).add(surveyPoint);
  }
}
