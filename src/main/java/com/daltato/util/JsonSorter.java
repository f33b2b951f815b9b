/*
 * Rebuilds a Gson tree so that object members come out ordered by key, recursing into nested
 * arrays and objects while keeping array order and primitives as they are. compareJson is the
 * tie-break for entries with equal keys. It ranks nulls first, then primitives, and treats
 * everything else as equal. sortJson returns null for null input.
 */
package com.daltato.util;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Recursively sorts the members of JsonObjects by key so that they are
 * always emitted in the same order.
 */
public final class JsonSorter {
  
  /**
   * Primitives compare by their serialized text. The number 10 sorts before 9, and a string
   * compares with its quotes, so strings precede numbers. Arrays and objects all compare equal to
   * each other.
   */
  public static int compareJson(JsonElement o1, JsonElement o2){
    if(o1.isJsonNull() && o2.isJsonNull())
      return 0;
    if(o1.isJsonNull())
      return -1;
    if(o2.isJsonNull())
      return 1;
    if(o1.isJsonPrimitive() && o2.isJsonPrimitive())
      return o1.toString().compareTo(o2.toString());
    if(o1.isJsonPrimitive())
      return -1;
    if(o2.isJsonPrimitive())
      return 1;
    return 0;
  }
  
  
  public static JsonElement sortJson(JsonElement j){
    if (j == null) return null;
    if(j.isJsonNull())
      return j;
    if(j.isJsonPrimitive())
      return j;
    // Arrays keep their element order; only objects inside them get reordered, and the result is a
    // new JsonArray.
    if(j.isJsonArray()){
      JsonArray unsorted = j.getAsJsonArray();
      List<JsonElement>sortedObjs = Lists.newArrayList();
      for(JsonElement i: unsorted){
        JsonElement s = sortJson(i);
        sortedObjs.add(s);
      }
      JsonArray sorted = new JsonArray();
      for(JsonElement i: sortedObjs)
        sorted.add(i);
      return sorted;
    }
    if(j.isJsonObject()){
      JsonObject unsortedObj = j.getAsJsonObject();
      Set<Map.Entry<String,JsonElement>> unsortedSet = unsortedObj.entrySet();
      List<Map.Entry<String,JsonElement>> sortedList = Lists.newArrayList(unsortedSet);
      // Keys are ordered by String.compareTo, which compares UTF-16 code units, so uppercase keys
      // come before lowercase ones.
      Collections.sort(sortedList, new Comparator<Map.Entry<String,JsonElement>>(){
        @Override
        public int compare(Map.Entry<String,JsonElement> o1, 
                           Map.Entry<String,JsonElement> o2){
          if(o1.getKey().equals(o2.getKey()))
            return compareJson(o1.getValue(), o2.getValue());
          else
            return o1.getKey().compareTo(o2.getKey());
        }
      });
      // Gson's JsonObject keeps insertion order, so filling a fresh object in sorted order fixes
      // the order it is written in.
      JsonObject sortedObj = new JsonObject();
      for(Map.Entry<String, JsonElement> e:sortedList){
        JsonElement sortedElement = sortJson(e.getValue());
        sortedObj.add(e.getKey(), sortedElement);
      }
      return sortedObj;
    }
    // Reached only by an element that is none of the four Gson kinds.
    return null;
  }
}
