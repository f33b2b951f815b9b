/*
 * Gives each particle its own SLAM state, a MotionUpdater that records the path between moves and
 * every Wifi scan the filter applies. The first moveTo seeds that state from the floor instead of
 * logging a motion; each later move logs a timed segment from the previous position. getFloor
 * hands callers a floor whose map comes from this particle's SLAM state. Copies get their own
 * updater, so resampled siblings diverge.
 */
package com.daltato.particle;

import com.daltato.floor.Floor;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.grid.BoundingBox;
import com.daltato.radiomap.IndependenceFilter;
import com.daltato.radiomap.MotionUpdater;
import com.daltato.util.stats.MathUtil;

public class SlamParticle extends Particle {
	private final MotionUpdater slam;

	private long lastTimestamp;

	public SlamParticle() {
		super();
		slam = new MotionUpdater();
		// Long.MIN_VALUE marks "never moved"; isInitialized depends on this value.
		lastTimestamp = Long.MIN_VALUE;

		locationX = Double.NaN;
		locationY = Double.NaN;

	}

	/**
	 * Copy values.
	 *
	 * @param createSampleFrom
	 */
	protected SlamParticle(SlamParticle createSampleFrom) {
		super(createSampleFrom);

		// Builds a new updater from the source's instead of sharing the reference, so siblings
		// record later motions apart.
		slam = new MotionUpdater(createSampleFrom.slam);

		lastTimestamp = createSampleFrom.lastTimestamp;
	}

	protected SlamParticle copySlamParticle() {
		return new SlamParticle(this);

	}

	/**
	 * Initializes the SLAM state from the floor's SLAM initialization, falling back to the floor's
	 * bounds.
	 */
	protected void initializeSlam() {
		Floor rawFloorData = super.getFloor();

		BoundingBox ifNoExistingSlamInitialization = rawFloorData.getBounds();

		slam.updateFromSnapshot(rawFloorData.getSlamInitialization(), ifNoExistingSlamInitialization);
	}

	private boolean isInitialized() {
		// A timestamp is only recorded after the first move.
		return lastTimestamp != Long.MIN_VALUE;
	}

	@Override
	public void moveTo(double newX, double newY, long timestampNanos) {
		if (!isInitialized()) {
			assertLocation(
					"If a priorGenerator sets your initial location, you'll miss a spot when collecting PathHistory, so check.",
					Double.NaN, Double.NaN);
		}

		// Read before super.moveTo, because the walkable area may change this particle's location.
		final double fromX = locationX;
		final double fromY = locationY;
		super.moveTo(newX, newY, timestampNanos);

		final double toX = locationX;
		final double toY = locationY;

		// lastTimestamp is only set below, so the first call takes the initialization branch.
		if (isInitialized()) {
			slam.addMotion(fromX, fromY, lastTimestamp, toX, toY, timestampNanos);
		} else {
			// First move: initialize instead of recording a motion.
			initializeSlam();
		}

		lastTimestamp = timestampNanos;

	}

	@Override
	public void addWifiScan(IndependenceFilter.FilteredScans wifi) {
		slam.addWifiScan(wifi);
	};

	@Override
	public Floor getFloor() {
		Floor staticFloorEnv = super.getFloor();

		// With a null reference, ParticleFilter.predict gives these particles the unknown heading
		// measurement.
		MagneticFieldReference slamMagref = null;
		return new Floor(staticFloorEnv.getConfig(), staticFloorEnv.getFloorplan(),
				staticFloorEnv.getOccupancyGrid(), slamMagref, slam.getMap(), null);
	}

	/**
	 * Asserts that the particle's location is close to the expected one.
	 */
	public void assertLocation(String message, double expectedX, double expectedY) {
		MathUtil.assertClose(message, expectedX, locationX);
		MathUtil.assertClose(message, expectedY, locationY);
	}

	@Override
	protected Particle copy() {
		// Makes Particle.resample spawn SlamParticles when a particle has several siblings.
		return copySlamParticle();
	}
}
