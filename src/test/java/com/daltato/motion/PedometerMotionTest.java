/*
 * Checks two pedometer-driven motion models by moving a fresh particle at (10, 10) on an open
 * floor once and measuring the distance it moved. One test feeds synthetic accelerometer samples
 * through HeadingEstimator into ActivityDetector. It checks that the detector switches from
 * standing to WALKING and that PedomDbmMotion then moves a particle over ten times further than
 * while standing. The other checks that PedomCompassMotion covers about the same distance with a
 * magnetometer heading as with an unknown heading. Seeded Randoms keep the runs repeatable.
 */
package com.daltato.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltato.config.SlamParams;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.geomagnetic.SensorMeasurement;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.heading.HeadingEstimator;
import com.daltato.localizer.MotionModel;
import com.daltato.localizer.ParticlePoseEstimatorTest;
import com.daltato.motion.pedomcompass.PedomCompassMotion;
import com.daltato.motion.pedomdbm.PedomDbmMotion;
import com.daltato.particle.Particle;

import java.util.Random;

import org.junit.Test;

public class PedometerMotionTest {

  /** One 50 ms motion step of a particle at (10, 10); returns how far it moved. */
  private static double step(MotionModel motion, WalkingState walking,
      HeadingEstimator.HeadingMeasurement heading, long timeNanos) {
    Particle p = new Particle();
    p.setFloor(ParticlePoseEstimatorTest.openFloor("open"));
    p.locationX = 10;
    p.locationY = 10;
    // The particle is new on every call, so displacements never accumulate between calls.
    motion.update(p, walking, heading, timeNanos);
    return Math.hypot(p.locationX - 10, p.locationY - 10);
  }

  @Test
  public void stepsFromTheAccelerometerMakeThePedometerModelWalk() {
    // Fed as ParticleFilterLocalizer feeds them: the heading estimator first, then the detector.
    HeadingEstimator inertial = new HeadingEstimator();
    ActivityDetector detector = new ActivityDetector();
    PedomDbmMotion motion = new PedomDbmMotion(new Random(3), SlamParams.create());
    double standingStep = 0;
    // Starts at one second and advances 20 ms per sample (50 Hz). 150 samples cover three seconds.
    long t = 1000000000L;
    for (int i = 0; i < 150; i++, t += 20000000L) {
      // Standing still for one second, then two steps a second with a 4 m/s^2 vertical bounce.
      double bounce = i < 50 ? 0 : 4 * Math.sin(2 * Math.PI * 2 * (i - 50) * 0.02);
      // The bounce rides on gravity along z, as for a phone lying flat. At i = 56 the sine
      // argument is 2π·2·6·0.02 = 0.48π, so the bounce is about 4 m/s². The bounce period is 25
      // samples, or 0.5 s.
      SensorMeasurement accel = new SensorMeasurement(0, 0, 9.81 + bounce, t);
      inertial.onAccelerometer(accel);
      // The detector is given the estimator's vertical acceleration, so onAccelerometer has to run
      // first for each sample.
      detector.addSample(accel.timestampNanos, inertial.verticalAcceleration());
      // i = 49 is the last of the 50 still samples, so the standing step is taken before any
      // bounce reaches the detector.
      if (i == 49) {
        assertTrue(detector.getActivity() != WalkingState.WALKING);
        standingStep = step(motion, detector.getActivity(), HeadingEstimator.unknownMeasurement(), t);
      }
    }

    assertEquals(WalkingState.WALKING, detector.getActivity());
    double walkingStep = step(motion, detector.getActivity(), HeadingEstimator.unknownMeasurement(), t);
    // The message prints both distances when the ratio falls short of 10.
    assertTrue("walking " + walkingStep + " standing " + standingStep, walkingStep > 10 * standingStep);
  }

  @Test
  public void theCompassModelWalksAsFarWithASharpCompassAsWithNone() {
    // The phone lies flat in a 20 uT field along its y axis.
    HeadingEstimator inertial = new HeadingEstimator();
    inertial.onAccelerometer(new SensorMeasurement(0, 0, 9.81, 1000000000L));
    inertial.onMagnetometer(new SensorMeasurement(0, 20, -40, 1000000000L));
    MagneticFieldReference north = new MagneticFieldReference();
    // A sigma of 1 on the reference makes the magnetometer heading a sharp measurement, as opposed
    // to unknownMeasurement().
    north.sigma = 1;
    PedomCompassMotion motion = new PedomCompassMotion(new Random(3), SlamParams.create());
    double sharp = 0;
    double none = 0;
    // Each model is summed over 100 steps to average out its random draws. Both arms share one
    // Random(3), so their draws interleave.
    for (int i = 0; i < 100; i++) {
      sharp += step(motion, WalkingState.WALKING, inertial.estimateHeading(north), 0);
      none += step(motion, WalkingState.WALKING, HeadingEstimator.unknownMeasurement(), 0);
    }
    // The sharp-to-none distance ratio has to lie within 0.8..1.2.
    assertEquals(1, sharp / none, 0.2);
  }
}
