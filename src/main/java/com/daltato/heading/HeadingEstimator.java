/*
 * Turns accelerometer and magnetometer readings into a heading estimate and a vertical
 * acceleration. Each accelerometer reading updates a low-passed gravity vector, a linear
 * acceleration (raw minus gravity) and a negated unit gravity. Each magnetometer reading is stored
 * as is. estimateHeading splits the latest magnetic vector into rightward and forward parts
 * relative to that gravity. It then rotates them by the region's reference angle into a
 * HeadingMeasurement with Gaussian spread. If either input is missing, it returns a measurement
 * that stands for an unknown heading.
 */
package com.daltato.heading;

import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.geomagnetic.MagneticNorthLocal;
import com.daltato.geomagnetic.SensorMeasurement;
import com.daltato.geometry.Point2D;
import com.daltato.localizer.LocalizerInputListener;

import java.util.Random;

/**
 * Computes Gravity and Linear Acceleration vectors.
 */
public class HeadingEstimator extends LocalizerInputListener {
  private final GravityEstimator gravityEstimator = new GravityEstimator();
  private final LinearAccelerometer linearAccel = new LinearAccelerometer();

  /**
   * Normalized, negated gravity vector as {x, y, z}.
   */
  private final double[] gravity = new double[3];

  /**
   * Magnetic field vector.
   */
  private final double[] magnetic = new double[3];

  /**
   * Receive a new accelerometer reading.
   *
   * @param accel The measurement.
   */
  @Override
  public void onAccelerometer(SensorMeasurement accel) {
    // Gravity is filtered first, so the linear acceleration subtracts this sample's gravity and
    // not the previous one.
    gravityEstimator.update(accel);
    linearAccel.update(accel, gravityEstimator.gravity);
    // Before the first accelerometer reading, gravity stays all zero, so computeMeasurement
    // returns null.
    normalize(gravityEstimator.gravity, gravity);
  }

  /**
   * Receive a new magnetometer reading.
   *
   * @param mag The measurement.
   */
  @Override
  public void onMagnetometer(SensorMeasurement mag) {
    magnetic[0] = mag.x;
    magnetic[1] = mag.y;
    magnetic[2] = mag.z;
  }

  /**
   * Split the magnetic field into a rightward and a forward component relative to gravity.
   *
   * @return The components, or null when gravity has no forward part.
   */
  public MagneticNorthLocal computeMeasurement() {
    double gy = gravity[1];
    double gz = gravity[2];

    // A gravity lying almost wholly along x has no y-z part to define a forward axis, so the
    // method gives up instead of dividing by about zero.
    double forwardLength = Math.hypot(gz, gy);
    if (Math.abs(forwardLength) < Math.ulp(1.0)) {
      return null;
    }
    // Projects the field onto x-axis cross gravity, that is (0, -gz, gy), scaled to unit length.
    // For example, with gravity {0, 0, 1} the forward component is -magnetic[1].
    double magneticNorthForwardComponent =
        (0.0 * magnetic[0] - gz * magnetic[1] + gy * magnetic[2]) / Math.hypot(gz, gy);
    // The rightward component is the raw sensor x, whatever the tilt.
    double magneticNorthRightwardComponent = magnetic[0];
    return new MagneticNorthLocal(magneticNorthRightwardComponent, magneticNorthForwardComponent);
  }

  /**
   * Returns the unknown measurement when gravity gives no forward axis or when no regional
   * reference is supplied.
   */
  public HeadingMeasurement estimateHeading(MagneticFieldReference regionCharacteristics) {
    MagneticNorthLocal measurement = computeMeasurement();

    if (measurement == null || regionCharacteristics == null) {
      return unknownMeasurement();
    }

    return new RegionalHeadingProjector(measurement).project(regionCharacteristics);
  }

  public double verticalAcceleration() {
    // This is the dot product of linear acceleration with the negated unit gravity, so its sign is
    // measured against the raw filtered gravity direction.
    final double[] accelVsGravity = linearAccel.linear;
    return accelVsGravity[0] * gravity[0] + accelVsGravity[1] * gravity[1] + accelVsGravity[2]
        * gravity[2];
  }

  /**
   * Write the negated unit vector of input into output.
   *
   * @param input Vector to normalize.
   * @param output Receives the result.
   */
  private static void normalize(double[] input, double[] output) {
    // An all-zero input gives zero magnitude, so every output component becomes NaN.
    final double magnitude = Math.sqrt(input[0] * input[0] + input[1] * input[1] + input[2]
        * input[2]);
    output[0] = -input[0] / magnitude;
    output[1] = -input[1] / magnitude;
    output[2] = -input[2] / magnitude;
  }

  private static class LinearAccelerometer {
    /**
     * Linear acceleration vector as {x, y, z}.
     */
    public final double[] linear = new double[3];

    public void update(SensorMeasurement accel, double[] gravity) {
      linear[0] = accel.x - gravity[0];
      linear[1] = accel.y - gravity[1];
      linear[2] = accel.z - gravity[2];
    }
  }

  private static class GravityEstimator {
    public final double[] gravity = new double[3];

    private double lastTimestamp = 0;

    /**
     * Q of 1/sqrt(2) gives a Butterworth response with a 1.5 Hz cutoff. All three axis filters
     * share this one object, so updating it once per sample retunes them all.
     */
    private final LowPassCoefficients lowPass = new LowPassCoefficients(Math.sqrt(0.5), 1.5);
    private final DualBiquadFilter xFilter = new DualBiquadFilter(lowPass);
    private final DualBiquadFilter yFilter = new DualBiquadFilter(lowPass);
    private final DualBiquadFilter zFilter = new DualBiquadFilter(lowPass);

    public void update(SensorMeasurement measurement) {
      double now = measurement.timestampNanos * 1e-9;

      // On the first sample, lastTimestamp is still 0, so the filters are primed and gravity
      // starts at the raw reading instead of rising from zero.
      if (lastTimestamp == 0.0) {
        gravity[0] = xFilter.primeState(measurement.x);
        gravity[1] = yFilter.primeState(measurement.y);
        gravity[2] = zFilter.primeState(measurement.z);
      } else {
        // dT is recomputed for every sample, so the cutoff holds even when the sample rate varies.
        double dT = now - lastTimestamp;
        lowPass.updateCoefficients(dT);

        gravity[0] = xFilter.filter(measurement.x);
        gravity[1] = yFilter.filter(measurement.y);
        gravity[2] = zFilter.filter(measurement.z);
      }

      lastTimestamp = now;
    }
  }

  private class RegionalHeadingProjector {
    public final MagneticNorthLocal orientation;

    public RegionalHeadingProjector(MagneticNorthLocal orientation) {
      this.orientation = orientation;
    }

    public HeadingMeasurement project(MagneticFieldReference regionCharacteristics) {
      // Rotates the (forward, rightward) pair by the region's heading toward magnetic north. With
      // an angle of 0, x is the forward part and y the rightward part.
      final double s = Math.sin(regionCharacteristics.universalHeadingTowardMagneticNorth);
      final double c = Math.cos(regionCharacteristics.universalHeadingTowardMagneticNorth);

      final double x = c * orientation.magneticNorthForwardComponent - s
          * orientation.magneticNorthRightwardComponent;
      final double y = s * orientation.magneticNorthForwardComponent + c
          * orientation.magneticNorthRightwardComponent;

      Point2D magneticFieldForwardGaussianMode = new Point2D(x, y);

      return new HeadingMeasurement(regionCharacteristics.sigma, magneticFieldForwardGaussianMode);
    }
  }

  public static class HeadingMeasurement {
    private final double sigma;
    private final Point2D fieldVector;

    private HeadingMeasurement(
        double sigmaMeasurement,
        Point2D magneticFieldForwardGaussianMode) {
      sigma = sigmaMeasurement;
      fieldVector = magneticFieldForwardGaussianMode;
    }

    public double sampleHeading(Random rand) {
      // Independent Gaussian noise is added to each component before atan2, so a weaker field
      // gives a wider spread of sampled angles.
      double headingUniversalX = fieldVector.xCoordinate + rand.nextGaussian() * sigma;
      double headingUniversalY = fieldVector.yCoordinate + rand.nextGaussian() * sigma;

      return Math.atan2(headingUniversalY, headingUniversalX);
    }

    public double heading() {
      return Math.atan2(fieldVector.yCoordinate, fieldVector.xCoordinate);
    }

    public double headingSigma() {
      // Angular spread implied by the measurement noise relative to the field strength.
      double hypot = Math.hypot(fieldVector.xCoordinate, fieldVector.yCoordinate);
      // Uses a three-sigma deviation. For example, with sigma 10 and field 30: dTheta = atan(1) =
      // pi/4, variance = (pi/4)^2 / 3 ≈ 0.206, unscented sigma ≈ 0.453.
      double dMicroTeslas = 3d * sigma;
      double dTheta = Math.atan(dMicroTeslas / hypot);

      // A wrap-around term is added when sigma exceeds the field magnitude.
      final boolean reverseC = hypot < sigma;
      double unscentedVariance = (1d / 3d) * dTheta * dTheta
          + (1d / 6d) * (reverseC ? Math.PI * Math.PI : 0);
      double unscentedSigma = Math.sqrt(unscentedVariance);

      // 0.674489750196082 is the standard normal upper-quartile z value. Continuing the example,
      // 0.453 / 0.6745 ≈ 0.672, and the method returns sin(0.672) ≈ 0.623.
      double median = unscentedSigma / 0.674489750196082d;

      return Math.sin(median);
    }
  }

  /**
   * The null field vector is never read, because every method that reads it is overridden.
   * Sampling gives a uniform angle in [0, 2*pi), heading is NaN and sigma is 1.
   */
  public static HeadingMeasurement unknownMeasurement() {
    return new HeadingMeasurement(Double.NaN, null) {
      @Override
      public double sampleHeading(Random rand) {
        return rand.nextDouble() * Math.PI * 2d;
      }

      @Override
      public double heading() {
        return Double.NaN;
      }

      @Override
      public double headingSigma() {
        return 1d;
      }
    };
  }


}
