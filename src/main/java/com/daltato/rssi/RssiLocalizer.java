/*
 * Adapts one access point's gridded signal map to RegionEstimator. The constructor checks the
 * map's list sizes against rows times columns and copies the Rayleigh mode dBm and the optional
 * certainty values into float arrays. estimate maps a world point to a cell and reads those
 * arrays.
 */
package com.daltato.rssi;

import com.daltato.geometry.Point2D;
import com.daltato.grid.Grid;
import com.daltato.rssi.joint.ApRssiMap;
import com.daltato.rssi.joint.RssiMapCell;

/**
 * Class to take a location and convert it to a value in the cell data of an access point's map.
 */
public class RssiLocalizer implements RegionEstimator {
  private final Grid.ArrayDims index;
  private final float[] rssiDbm;

  /** Per-cell certainty.  If weights is null, every cell has full weight. */
  private final float[] weights;

  private final Grid.Local2d locator;
  private final Grid.Index2d cellFinder;

  public RssiLocalizer(ApRssiMap apRssiMap) {
    Grid indexConverter = Grid.fromFrame(apRssiMap.coordinateFrame);
    this.index = new Grid.ArrayDims();
    index.rows = apRssiMap.coordinateFrame.rows;
    index.cols = apRssiMap.coordinateFrame.cols;
    // These coordinate holders are created once and reset on every estimate call.
    locator = indexConverter.new Local2d(0.0, 0.0);
    cellFinder = indexConverter.new Index2d(0, 0);

    if (apRssiMap.getRayleighModeDbmSize() == 0) {
      throw new RuntimeException("Data missing from apRssiMap.getRayleighModeDbmSize");
    }

    // Each list that is present must hold exactly rows * cols values, so any cell index the grid
    // produces is valid for the arrays built below.
    if ((apRssiMap.cellCertainty != null
            && index.getCellCount() != apRssiMap.cellCertainty.size())

        || (apRssiMap.rayleighModeDbm != null
            && index.getCellCount() != apRssiMap.rayleighModeDbm.size())

        || (apRssiMap.riceSignalDbm != null
            && index.getCellCount() != apRssiMap.riceSignalDbm.size())) {

      throw new RuntimeException("Please check the thrift data being loaded. "
          + "The rows * cols doesn't add up when compared to how much data it contains.");
    }

    rssiDbm = new float[apRssiMap.rayleighModeDbm.size()];
    for (int i = 0; i < index.getCellCount(); i++) {
      rssiDbm[i] = apRssiMap.rayleighModeDbm.get(i).floatValue();
    }

    if (apRssiMap.cellCertainty != null) {
      weights = new float[apRssiMap.cellCertainty.size()];
      for (int i = 0; i < index.getCellCount(); i++) {
        weights[i] = apRssiMap.cellCertainty.get(i).floatValue();
      }
    } else {
      weights = null;
    }
  }

  /**
   * @see RegionEstimator#estimate(Point2D, RssiMapCell)
   */
  @Override
  public boolean estimate(Point2D location, RssiMapCell output) {
    locator.setFromUniversal(location);
    cellFinder.setFromLocal(locator);
    // The conversion goes from universal to local coordinates, then to a row and column, then to a
    // flat cell index using the map's dimensions.
    int cellId = cellFinder.toIndex(index);
    // -1 marks a point outside the grid.
    if (cellId == -1) {
      return false;
    }

    // Certainty is written even when false is returned; a cell with certainty 0 or below has no
    // usable signal value.
    output.cellCertainty = weights == null ? 1.0 : weights[cellId];
    if (output.cellCertainty > 0) {
      output.rayleighModeDbm = rssiDbm[cellId];
      return true;
    }
    return false;
  }
}
