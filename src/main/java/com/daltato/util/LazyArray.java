package com.daltato.util;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An array of objects, each of which may have a one-time delayed
 * mapping applied to convert from the initial value to the desired value.
 * Note that each value is only mapped with compute() the first time it
 * is accessed with get()
 * 
 * @param <T> The type of data to be stored.
 */
public abstract class LazyArray <T> {
  
  private final boolean[] computed;
  private final ArrayList<T> values;

  /**
   * Initializes a LazyArray of the given size.
   * @param size The size of the array to be stored
   * @param initialReference The initial value assigned to all entries
   */
  
  protected LazyArray(int size, T initialReference){
    // Every slot starts as the same initialReference object, so compute() should return a new
    // value rather than modify obj.
    values = Lists.newArrayListWithCapacity(size);
    computed = new boolean[size];
    for(int i=0;i<size;i++)
      values.add(initialReference);
  }

  protected LazyArray(LazyArray<T> lazyCopyFrom){
    values = Lists.newArrayList(lazyCopyFrom.values);
    // The copy shares element references with the source and starts with every index uncomputed.
    // get() on the copy therefore runs compute() again.
    computed = new boolean[lazyCopyFrom.values.size()];
    Arrays.fill(lazyCopyFrom.computed, false);
  }

  /**
   * Defines the computation needed to map from a stored value to a
   * calculated value. It is called when an index is read while not yet
   * marked as computed.
   * This is a pure function; it should never have side effects.
   */
  
  protected abstract T compute(T obj);
  
  /**
   * Accesses the element at idx. Note that the data
   * will be mapped (the first time it's read) as specified by compute() 
   * REQUIRES: idx within the bounds of the array
   */
  
  public T get(int idx){
    // compute() runs at most once per index until set() is called. Its result, even null, is
    // stored and marked computed. An out-of-range idx throws here.
    if(!computed[idx])
      this.set(idx, compute(values.get(idx)));
    return values.get(idx);
  }
  
  /**
   * Returns the stored value at idx without applying compute(), so the
   * data may be unmapped.
   */
  
  public T peek(int idx){
    // peek never changes the computed flag.
    return values.get(idx);
  }
  
  /**
   * Sets position idx as having the specified value
   * NOTE: This method assumes that the specified value requires no
   * more mapping: it is marked as computed.
   * @param idx The index of the array to be set.
   * @param v The value to set to.
   */
  
  public void set(int idx, T v){
    values.set(idx, v);
    // A value set here is never passed to compute() later.
    computed[idx] = true;
  }
}
