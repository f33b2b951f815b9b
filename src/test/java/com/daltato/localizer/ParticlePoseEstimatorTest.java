/*
 * Feeds ParticlePoseEstimator two batches of particles spread over two open floors, then reads the
 * pose estimate and the per-floor weights. The second batch's log-likelihoods (-1000, -2000) are
 * far below what exp can represent in a double (about -745). The test checks that the better floor
 * still wins with full weight and that the smoothed position moves toward its particles. openFloor
 * is shared with PedometerMotionTest.
 */
package com.daltato.localizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltato.config.SlamParams;
import com.daltato.floor.Floor;
import com.daltato.floor.WalkableArea;
import com.daltato.geometry.FloorConfiguration;
import com.daltato.grid.BoundingBox;
import com.daltato.particle.Particle;
import com.daltato.pose.PoseEstimate;

import org.junit.Test;

public class ParticlePoseEstimatorTest {

  /** An open floor of 20 x 20 m named by its planogram. */
  public static Floor openFloor(String planogram) {
    FloorConfiguration config = new FloorConfiguration();
    config.planogram = planogram;
    // Only the configuration and the walkable area are supplied, and the other parts are null. The
    // area accepts every point and reports bounds of 0..20 m on both axes.
    return new Floor(config, null, new WalkableArea() {
      @Override public boolean isWalkable(double x, double y) { return true; }
      @Override public BoundingBox getBounds() { return new BoundingBox(0, 0, 20, 20); }
    }, null, null, null);
  }

  private static Particle particle(Floor floor, double x, double y, double logLikelihood) {
    Particle p = new Particle();
    p.setFloor(floor);
    p.locationX = x;
    p.locationY = y;
    // A fresh particle gets the given log-likelihood added, so the value passed is its whole
    // log-likelihood.
    p.addLogLikelihood(logLikelihood);
    return p;
  }

  @Test
  public void twoFloorsKeepTheBestFloorsWeightWhenItsLikelihoodsAreSmall() {
    Floor upstairs = openFloor("up");
    Floor downstairs = openFloor("down");
    ParticlePoseEstimator estimator = new ParticlePoseEstimator(SlamParams.create());
    // The first batch is at time 0 and the second at 1000000000 ns, one second later.
    estimator.update(new Particle[] {
        particle(upstairs, 2, 2, 0), particle(upstairs, 2, 2, 0), particle(downstairs, 9, 9, -5)}, 0);

    // Later scans make every particle unlikely, those downstairs the least likely.
    estimator.update(new Particle[] {
        particle(upstairs, 6, 6, -1000), particle(upstairs, 6, 6, -1000),
        particle(downstairs, 9, 9, -2000)}, 1000000000L);
    // fillEstimate writes into a caller-supplied PoseEstimate rather than returning a new one.
    PoseEstimate pose = new PoseEstimate();
    estimator.fillEstimate(pose);

    assertEquals("up", pose.floorId);
    // The smoothed estimate has left (2, 2) towards the particles at (6, 6).
    assertTrue(pose.userPosition.xCoordinate > 2.5 && pose.userPosition.xCoordinate <= 6);
    // Downstairs is e^1000 times less likely than upstairs, so its share of the floor weight
    // rounds away and "up" gets 1.0 within 1e-9.
    assertEquals(1.0, estimator.getFloorWeights().get("up"), 1e-9);
  }
}
