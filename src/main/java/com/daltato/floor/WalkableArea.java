/*
 * Base for a walkable region: subclasses answer whether a point may be occupied and report their
 * bounds. moveParticle uses that test to either move a particle to its proposed position and floor
 * or leave it at its previous one.
 */
package com.daltato.floor;

import com.daltato.grid.BoundingBox;
import com.daltato.particle.Particle;

public abstract class WalkableArea {
  public abstract boolean isWalkable(double x, double y);

  public abstract BoundingBox getBounds();

  public void moveParticle(double x0, double y0, Floor floor0, double x2, double y2, Floor floor2, Particle particle) {
    // Only a move whose destination floor uses this area is accepted, because only the destination
    // point is tested.
    if (floor2.getOccupancyGrid() != this) {
      throw new UnsupportedOperationException(
          "It looks like you've started implementing motion portals again. This is a safety check against potential future bugs. The reason is that isWalkable is called on floor2 but not floor0, and once motion updates can occur across multiple floors, you'll probably want to refactor this so that you don't pass in floor0 and floor2 if one of them is guaranteed to be _this_");
    }

    boolean destinationIsWalkable = isWalkable(x2, y2);
    if (!destinationIsWalkable) {
      particle.locationX = x0;
      particle.locationY = y0;
      particle.setFloor(floor0);
    } else {
      particle.locationX = x2;
      particle.locationY = y2;
      particle.setFloor(floor2);
    }
  }
}
