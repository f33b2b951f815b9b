/*
 * Spreads per-cell signal statistics from observed cells into empty neighbouring cells of a
 * row-major grid. Each cell stores the reciprocals of its amplitude mean and standard deviation
 * plus a certainty. Observed cells hold 1, and an interpolated cell takes the average of its
 * non-empty four neighbours' stored values and their highest certainty minus the decay.
 * interpolate runs rounds from the observed cells' neighbours, revisiting the neighbours of each
 * cell that has not converged, until a round leaves none. Cells whose certainty would reach zero
 * stay empty, which bounds the spread: with decay 0.25, values reach three cells from an
 * observation.
 */
package com.daltato.radiomap;

import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.daltato.model.observation.ObservationPrior;
import com.daltato.rssi.joint.RssiMapCell;
import com.daltato.util.LazyArray;
import com.daltato.util.stats.DecibelUtil;
import com.daltato.util.stats.MathUtil;
import com.daltato.util.stats.SignalMath;

import java.util.Collection;
import java.util.Set;

public final class RayleighInterpolation {

  /**
   * Grid width and height, used to map between cell ids and x/y positions.
   */
  private final int cols, rows;
  private final InterpolationCellArray cells;

  // heuristics
  private final double decay;

  public static final class InterpolationCellArray extends LazyArray<InterpolationCell> {
    /**
     * Ignores its argument and returns a zeroed cell, which averageNeighbors then fills.
     */
    @Override protected InterpolationCell compute(InterpolationCell copyFrom) {
      return new InterpolationCell();
    }
    public InterpolationCellArray(int count) {
      super(count, null);
    }
    private InterpolationCellArray(InterpolationCellArray lazyCopyFrom) {
      super(lazyCopyFrom);
    }
    public InterpolationCellArray copy() {
      return new InterpolationCellArray(this);
    }
  }

  public static final class ObservationStats {

    private final MomentsArray moments;

    private final static class MomentsArray extends LazyArray<MathUtil.WeightedStats> {
      /**
       * Returns a copy of the given statistics, so a cell written through get does not modify the
       * shared defaultMoments passed to the constructor.
       */
      @Override protected MathUtil.WeightedStats compute(MathUtil.WeightedStats copyFrom) {
        return copyFrom.copy();
      }
      private MomentsArray(int count) {
        super(count, defaultMoments);
      }
      private MomentsArray(MomentsArray lazyCopyFrom) {
        super(lazyCopyFrom);
      }
    }

    public ObservationStats(int count) {
      moments = new MomentsArray(count);
    }
    private ObservationStats(ObservationStats lazyCopyFrom) {
      moments = new MomentsArray(lazyCopyFrom.moments);
    }
    public ObservationStats copy() {
      return new ObservationStats(this);
    }

    /**
     * get is used here, so the stats object must exist; the check after adding rejects a NaN mean
     * or negative variance.
     */
    public void addObservation(final int cellId, final double amplitude, final double weight) {
      MathUtil.WeightedStats cellObservations = this.moments.get(cellId);
      if(cellObservations == null) {
        throw new RuntimeException("Fail-fast bug detection. The way we designed this is that observationStats is "
            + "never null anymore, but keeps lazy copies to improve performance instead.");
      }
      cellObservations.add(amplitude, weight);
      checkFinite(cellObservations, "An observed cell with incomputable values at [" + cellId + "]? " +
          "after adding (" + amplitude + "," + weight + ") or " + "NaN second central moment ");
    }
    public InterpolationCell getCell(int cellId) {
      // The constructor rejects statistics with zero weight sum, so this is only for cells that
      // have received observations.
      return new InterpolationCell(this.moments.peek(cellId));
    }

    // Fails when the mean is NaN or the variance is negative
    private static void checkFinite(MathUtil.WeightedStats moments, String message) {
      if( Double.isNaN(moments.getMean()) || moments.getVariance() < 0 ) {
        throw new AssertionError(message + "  " + moments.summary() + " ; u2 = " + moments.getVariance());
      }
    }
  }
  private final static ObservationPrior defaultPosition = new ObservationPrior();
  /**
   * Default per-cell statistics, seeded from an ObservationPrior.
   */
  private final static MathUtil.WeightedStats defaultMoments =  new MathUtil.WeightedStats().copyFrom(defaultPosition);

  /**
   * Cell states to be interpolated using the non-empty neighborhood, taken from observed cells.
   *
   */
  public static final class InterpolationCell {
    /** Inverse of the sample mean. */
    private double mean;
    /** Inverse of the square root of the variance. */
    private double sigma;
    /**
     * 1 for observed cells; interpolated cells take the highest neighbouring certainty minus the decay,
     * which places them behind actual observed cells.
     */
    private double certainty;

    private InterpolationCell() {
      // by default this is not observed
    }

    private void copyFrom(InterpolationCell copy) {
      this.mean = copy.mean;
      this.sigma = copy.sigma;
      this.certainty = copy.certainty;
    }

    /**
     * Construct this cell from sufficient statistics about its prior samples.
     * @param sufficientStatistics
     */
    public InterpolationCell(MathUtil.WeightedStats sufficientStatistics) {
      if (sufficientStatistics.getWeightSum() == 0) {
        throw new IllegalArgumentException(
            "This constructor is only for 'observed' cells. For interpolated cells please use "
                + "{@link RayleighInterpolation#interpolateTo}.");
      }
      certainty = 1.0d; // fully certain
      // Stores reciprocals: a mean amplitude of 0.002 gives 500, and zero variance gives an
      // infinite sigma, which hasConverged handles.
      mean = 1.0d / sufficientStatistics.getMean();
      sigma = 1.0d / Math.sqrt(sufficientStatistics.getVariance());
    }

    public boolean isObserved() { return certainty == 1.0d; }

    public MathUtil.AmplitudeSample toSufficientStatistics() {
      MathUtil.AmplitudeSample result = new MathUtil.AmplitudeSample();
      result.mean = 1.0d / mean;
      // The reciprocals are inverted back, so meanOfSquares receives the variance, e.g. sigma 2
      // gives 0.25.
      result.meanOfSquares = 1.0d / (sigma * sigma);
      result.count = 0;
      return result;
    }

    // Writes the certainty and the Rayleigh mode in dBm
    public void writeTo(RssiMapCell output) {
      output.cellCertainty = certainty;
      output.rayleighModeDbm = DecibelUtil.wattsToDbm(SignalMath.powerFromAmplitude(
          toSufficientStatistics()
      ));
    }

    /**
     * Converged means both stored values differ by under 0.01 dB, as computed by
     * DecibelUtil.ratioToDb on the smaller-over-larger ratio, and certainty is unchanged. Null to
     * null counts as converged, null to a value does not, and a value turning null throws.
     */
    private static boolean hasConverged(InterpolationCell oldValues, InterpolationCell newValues) {
      if(oldValues == null) {
        if(newValues  != null) {
          return false;
        }
        else {
          return true;
        }
      }
      else if(newValues == null) {
        throw new RuntimeException("Is this possible? How did this happen? " + oldValues +" became "+newValues);
      }

      
      double amplitudeRatioM = Math.min(oldValues.mean, newValues.mean) / Math.max(oldValues.mean, newValues.mean);
      double amplitudeRatioS;
      // Two infinite sigmas would give infinity over infinity, which is NaN, so they count as
      // equal.
      if( Double.isInfinite(oldValues.sigma) && Double.isInfinite(newValues.sigma) ) {
        amplitudeRatioS = 1d;
      }
      else {
        amplitudeRatioS = Math.min(oldValues.sigma, newValues.sigma) / Math.max(oldValues.sigma, newValues.sigma);
      }
      
      if( 
        Math.abs(DecibelUtil.ratioToDb(amplitudeRatioM)) < 0.01d
        && 
        Math.abs(DecibelUtil.ratioToDb(amplitudeRatioS)) < 0.01d 
        &&
        oldValues.certainty == newValues.certainty
      ) {
        return true;
      }
        return false;
    }
    
    private boolean hasBadValues() {
      // A zero stored value would invert to an infinite mean or deviation.
      if( Double.isNaN(mean) || mean == 0 || Double.isNaN(sigma) || sigma == 0 ) {
        return true;
      }
      else {
        return false;
      }
    }
    @Override public String toString() {
      MathUtil.AmplitudeSample toConstruct = this.toSufficientStatistics();
      return new StringBuilder()
        .append("MathUtil.CentralMoments a = new MathUtil.CentralMoments(); a.sampleMean = ")
        .append(toConstruct.mean).append("; a.secondCentralMoment = ").append(toConstruct.meanOfSquares)
        .append("; InterpolationCell cell = new InterpolationCell(a)")
        .append("// mapCertainty=" ).append(certainty).append(" observed = ").append(isObserved()).append("\n")
        .toString();
    }
      
  }
  
  /**
   * cellCount and observedCellCount stay -1 until the caller fills them; operations counts
   * averageNeighbors calls and rounds counts passes of the loop.
   */
  static final class InterpolationResult {
    public int cellCount;
    public int observedCellCount;
    public long operations;
    public long rounds;
    public final Set<Integer> unconvergedCells;
    {
      cellCount = -1;
      observedCellCount = -1;
      operations = 0;
      rounds = 0;
      unconvergedCells = Sets.newHashSet();
    }
  }

  public RayleighInterpolation(EvidenceDecay.DecayRatio evidenceDecay, InterpolationCellArray cells, int cols, int rows) {
    this.cells = cells;
    this.cols = cols;
    this.rows = rows;
    this.decay = evidenceDecay.average();
    // NaN, e.g. when the DecayRatio sum and count are both zero, is rejected.
    if(Double.isNaN(decay)) {
      throw new IllegalStateException("I'm sorry for using globals to pass parameters around. For now, "
          + "please initialize them if you're running SLAM. Alternatively, we could un-global them. I will"
          + " populate them Slam.java");
    }
  }

  /**
   * Averages the stored reciprocals directly, e.g. neighbours 0.5 and 0.25 give 0.375, and takes
   * the best neighbour certainty minus decay, starting from 0. Off-grid (-1) and empty neighbours
   * are ignored. When nothing qualifies, the target must still be empty and stays so; get is used
   * only when a value is written.
   */
  private void averageNeighbors(int outputIdx, Iterable<Integer> neighbors) {
    double m = 0, s = 0;
    double mapCertainty = 0;
    int count = 0;
    for(int neighborIdx : neighbors) {
      if( neighborIdx == -1 ) {
        continue;
      }
      InterpolationCell neighbor = cells.peek(neighborIdx);
      if(neighbor != null) {
        count++;
        m += neighbor.mean;
        s += neighbor.sigma;
        mapCertainty = Math.max(mapCertainty, neighbor.certainty - decay);
      }
    }
    if(count == 0 || mapCertainty <= 0) {
      final InterpolationCell output = cells.peek(outputIdx);
      if(output != null) {
        throw new RuntimeException("This shouldn't happen to any cell that isn't null to start with. "
            + "We also have a sanity check for this in {@link RayleighInterpolation.InterpolationCell#converged}");
      }
    }
    else {
      final InterpolationCell output = cells.get(outputIdx);
      output.mean = m / count;
      output.sigma = s / count;
      output.certainty = mapCertainty;
    }    
  }

  /**
   * Dumps the neighbours with their x/y positions and the old and new values, then always throws
   * an AssertionError.
   */
  private void reportNonConvergence(InterpolationCell oldValues, int idx, Iterable<Integer> neighbors, long operations) {
    InterpolationCell newValues = cells.peek(idx);

    StringBuilder debug = new StringBuilder();
    debug.append("After "+operations+" interpolations" + "\n");

    for( int nId : neighbors ) {
      if( nId == -1 ) {
        debug.append("-1\n@");
        continue;
      }
      debug.append(this.cells.peek(nId));
      debug.append("//").append(nId).append(" x="+(nId % cols)+" y="+(nId / cols)).append("@");
    }
    debug.append(oldValues);
    debug.append("   -->  ");
    if( newValues == null ) {
      debug.append("NULL.");
    }
    else {
      debug.append(newValues);
    }  
    debug.append("\n Converging?").append(InterpolationCell.hasConverged(oldValues, newValues));

    throw new AssertionError(debug.toString());
  }

  public int cellIndex(final int xIdx, final int yIdx) {
    if(xIdx < 0 || xIdx >= this.cols || yIdx < 0 || yIdx >= this.rows) {
      return -1;
    }
    else {
      // Row-major: with cols 10, x 3 and y 2 give 23.
      return xIdx + yIdx * cols;
    }
  }

  private Collection<Integer> neighborIndices(int cellId) {
    int xIdx = cellId % cols;
    int yIdx = cellId / cols;
    // East, west, then y+1 and y-1; an off-grid neighbour appears as -1.
    return Ints.asList(
      cellIndex(xIdx + 1, yIdx),
      cellIndex(xIdx - 1, yIdx),
      cellIndex(xIdx, yIdx + 1),
      cellIndex(xIdx, yIdx - 1)
    );
  }

  public Set<Integer> neighborsToInterpolate(Set<Integer> observedCells) {
    // Insertion order is kept and -1 entries may be included; interpolate skips them.
    Set<Integer> cellsToInterpolate = Sets.newLinkedHashSet();
    for( int cellId : observedCells ) {
      if( !cells.peek(cellId).isObserved() ) {
        throw new AssertionError("Are you sure you know what you're doing? This isn't a strict assert, so you can remove it if you want to.");
      }
      cellsToInterpolate.addAll(neighborIndices(cellId));
    }
    return cellsToInterpolate;
  }  

   public InterpolationResult interpolate(Set<Integer> observedCells) {
    final InterpolationResult result = new InterpolationResult();
    // One scratch cell is reused for every visit, so oldValue is only valid within that visit.
    final InterpolationCell oldValueScratch = new InterpolationCell();
    
    // Start from the neighbours of the observed cells and, round by round,
    // interpolate the neighbours of every cell that has not converged yet.

    Set<Integer> cellsToInterpolate = this.neighborsToInterpolate(observedCells);
    Set<Integer> cellsToInterpolateNext;
    while( !cellsToInterpolate.isEmpty() ) {
      result.rounds++;
      cellsToInterpolateNext = Sets.newHashSet();

      for( int cellId : cellsToInterpolate ) {
        if( cellId == -1 ) {
          continue;
        }
        InterpolationCell current = cells.peek(cellId);
        // Observed cells are never overwritten.
        if( current != null && current.isObserved() ) {
          continue;
        }
        
        InterpolationCell oldValue;
        if( current != null ) {
          oldValue = oldValueScratch;
          oldValue.copyFrom(current);
        }
        else {
          oldValue = null;
        }
        Collection<Integer> neighbors = neighborIndices(cellId);
        result.operations++;
        averageNeighbors(cellId, neighbors);
        InterpolationCell updated = cells.peek(cellId);
        // When oldValue exists, averageNeighbors either writes the cell or throws, so updated is
        // non-null here; certainty may only grow.
        if( oldValue != null && updated.certainty < oldValue.certainty ) {
          System.out.println("========== "+cellId+" ==========");
          System.out.println("FROM:"+oldValue);
          System.out.println("TO:  "+updated);
          for( int i : neighbors ) {
            System.out.println(i+" x="+(i % cols) + " y="+(i / cols));
            if( i == -1 ) {
              continue;
            }
            System.out.println(cells.peek(i));
          }
          throw new RuntimeException("You can't DECREASE your mapcertainty, can you?");
        }
        try {
          // A cell that changed sends all four neighbours into the next round; one that was empty
          // and stays empty converges and stops the spread.
          if( !InterpolationCell.hasConverged(oldValue, updated) ) {
            cellsToInterpolateNext.addAll(neighbors);
            // unconvergedCells accumulates over all rounds.
            result.unconvergedCells.add(cellId);
          }
        }
        catch( RuntimeException e ) {
          System.out.println(e);
          e.printStackTrace();
          System.out.println("For debugging: =====");
          for( int i : neighbors ) {
            System.out.println(i);
            if( i == -1 ) {
              continue;
            }
            System.out.println(cells.peek(i));
          }
          // Any exception from the convergence check ends the process with exit status 2 after
          // printing the neighbours.
          System.exit(2);
        }

        // Past five million neighbour averages in total, or on a NaN or zero stored value,
        // reportNonConvergence throws.
        boolean cellIsNotConverging = result.operations > 5000000;
        boolean cellHasBadValues = updated != null && updated.hasBadValues();
        if( cellHasBadValues || cellIsNotConverging ) {
          reportNonConvergence(oldValue, cellId, neighbors, result.operations);          
        }
      }

      cellsToInterpolate = cellsToInterpolateNext;
    }

    return result;
  }

 
  
}
