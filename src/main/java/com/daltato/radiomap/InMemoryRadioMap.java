/*
 * Builds a grid radio map from survey points and answers per-location signal estimates.
 * addObservation converts each point's dBm to amplitude and adds it to weighted statistics for its
 * cell, marking the cell as pending. buildResults turns every pending cell into an observed
 * InterpolationCell, runs RayleighInterpolation outward from those cells and clears the pending
 * set. estimate reads the resulting cell values and refuses to run while any cell is pending, so
 * calls must go add, build, then estimate.
 */
package com.daltato.radiomap;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.daltato.grid.BoundingBox;
import com.daltato.grid.Grid;
import com.daltato.geometry.BoundedCellCoordinateFrame;
import com.daltato.geometry.Point2D;
import com.daltato.rssi.joint.RssiMapCell;
import com.daltato.rssi.joint.SurveyPoint;
import com.daltato.rssi.RegionEstimator;
import com.daltato.util.stats.DecibelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InMemoryRadioMap implements RegionEstimator {
  private final Logger logger = LoggerFactory.getLogger(this.getClass());

  private final Grid grid;
  /**
   * Scratch coordinate reused by addObservation and estimate; each call overwrites it before
   * converting to a cell index.
   */
  private final Grid.Local2d cursor;
  private final BoundedCellCoordinateFrame cellFrame;
  private final Grid.ArrayDims gridIndex;
  @Deprecated
  private final CellObservations[] cells;
  private final RayleighInterpolation.InterpolationCellArray cellStats;
  /**
   * Accumulates weighted amplitude statistics per cell, while cellStats holds the observed and
   * interpolated values that estimate reads.
   */
  private final RayleighInterpolation.ObservationStats cellMoments;
  /**
   * Cells that received observations since the last buildResults; while this is non-empty,
   * estimate throws.
   */
  private final Set<Integer> observedCells;

  private static class CellObservations {
    private final ArrayList<SurveyPoint> rawObservations;
    private final ArrayList<Double> weights;
    
    private CellObservations() {
      rawObservations = Lists.newArrayList();
      weights = Lists.newArrayList();
    }
    
    private void add(SurveyPoint rawObservation, double weight) {
      rawObservations.add(rawObservation);
      weights.add(weight);
    }
    
    private static CellObservations withObservation(CellObservations cell, SurveyPoint observation, double weight) {
      CellObservations result = cell != null ? cell : new CellObservations();
      result.add(observation, weight);
      return result;
    }
  }
  
  public InMemoryRadioMap(final BoundingBox bounds, final double cellSize) {
    this.observedCells = Sets.newHashSet();
    this.grid = Grid.fromArea(bounds, cellSize);
    if (grid.transform.unitVectorLength == 0) {
      throw new RuntimeException("You've hit a bug. Debug it. bounds = "+bounds);
    }
    this.cursor = grid.new Local2d(0, 0);
    // Cell counts are rounded from the bounds, e.g. height 10.2 with cellSize 0.5 gives 20.4, so
    // 20 rows.
    final int rows = Math.round((float) (grid.getBounds().getHeight() / cellSize));
    final int cols = Math.round((float) (grid.getBounds().getWidth() / cellSize));
    cellFrame = new BoundedCellCoordinateFrame(rows, cols, grid.transform);
    this.gridIndex = new Grid.ArrayDims();
    gridIndex.rows = rows;
    gridIndex.cols = cols;
      
    this.cells = new CellObservations[gridIndex.getCellCount()];
    this.cellStats = new RayleighInterpolation.InterpolationCellArray(gridIndex.getCellCount());
    this.cellMoments = new RayleighInterpolation.ObservationStats(gridIndex.getCellCount());
  }

  /**
   * The copy starts with an empty pending set and no raw observation list, and refers to the same
   * ArrayDims object as the source.
   */
  public InMemoryRadioMap(final InMemoryRadioMap cloneFrom) {
    this.observedCells = Sets.newHashSet();
    cellFrame = cloneFrom.cellFrame.deepCopy();
    grid = cloneFrom.grid.deepCopy();
    this.cursor = grid.new Local2d(0, 0);
    this.gridIndex = cloneFrom.gridIndex;
      
    this.cells = null;
    this.cellStats = cloneFrom.cellStats.copy();
    this.cellMoments = cloneFrom.cellMoments.copy();
  }

  public void addObservation(SurveyPoint point) {
    cursor.setFromUniversal(point.pos);
    int cellId = cursor.toIndex2d().toIndex(gridIndex);
    // An index of -1 means the position falls outside the grid.
    if (cellId == -1) {
      throw new AssertionError(
          "Particles aren't allowed to survive outside the floorplan! We're not even doing bilinear! How can this "
              + "be out of bounds still? U " + point.pos +" --> L "+cursor.toString() + " --> I " + cursor.toIndex2d() +" : " + gridIndex +" inside " + 
              cellFrame);
    }
    // Power is accumulated as linear amplitude, not dBm. Every observation gets weight 1.
    double amplitude = DecibelUtil.dbmToAmplitude(point.powerDbm);
    // FIXME: add actual weight computation based on power
    double weight = 1;
    // Raw observation lists exist only for maps made by the bounds constructor.
    if(cells != null) {
      cells[cellId] = CellObservations.withObservation(cells[cellId], point, 1);
    }
    recordCell(cellId, amplitude, weight);
   }

  private void recordCell(int cellId, double amplitude, double weight) {
    cellMoments.addObservation(cellId, amplitude, weight);
    observedCells.add(cellId);
  }

  @Override
  public boolean estimate(Point2D location, RssiMapCell output) {
    if(this.observedCells.size() > 0) {
      throw new IllegalStateException("There are uninterpolated observations! This isn't a proper radio map. "
          + "Please call {@link InMemoryMapResults#doInterpolation}");
    }
    cursor.setFromUniversal(location);
    int cellId = cursor.toIndex2d().toIndex(gridIndex);
    if (cellId == -1) {
      return false;
    }
    // A null cell was never observed or reached by interpolation.
    RayleighInterpolation.InterpolationCell cellValue = this.cellStats.peek(cellId);

    if(cellValue == null) {
      return false;
    }
    else {
      cellValue.writeTo(output);
      // A cell with no positive certainty counts as having no estimate.
      if(output.cellCertainty <= 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Each pending cell's statistics become an observed cell of certainty 1 before interpolation
   * starts from them; the result then reports total and observed cell counts.
   */
  public RayleighInterpolation.InterpolationResult buildResults(final EvidenceDecay.DecayRatio spec) {

    for( int cellId : observedCells ) {
      this.cellStats.set(cellId, this.cellMoments.getCell(cellId));
    }
    // Captured before the clear below, which empties the same set that interpolation was given.
    final int observedCount = observedCells.size();
    final RayleighInterpolation.InterpolationResult results = new RayleighInterpolation(spec, this.cellStats, cellFrame.cols, cellFrame.rows).interpolate(
        Collections.unmodifiableSet(observedCells)
    );
    results.cellCount = gridIndex.getCellCount();
    results.observedCellCount = observedCount;
    // Clearing the pending set is what lets estimate run again.
    observedCells.clear();
    return results;
  }
  
}
