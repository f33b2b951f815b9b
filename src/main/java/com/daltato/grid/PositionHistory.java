/*
 * Keeps a series of timestamped 2-d positions on top of a SharedHistoryList. Each sample is an
 * immutable TimedPosition that pairs a nanosecond timestamp with a Point2D. The class exposes only
 * appending by raw coordinates, an emptiness check, the first item from the list's history
 * iterator, and copying.
 */
package com.daltato.grid;

import com.daltato.geometry.Point2D;
import com.daltato.util.SharedHistoryList;

import java.util.Map;

/**
 * Data for a series of Point2D positions with timestamps. This
 * class wraps the {@link SharedHistoryList} to make the interface pretty.
 */
public class PositionHistory {

    /**
     * Presented as a map entry with the timestamp as key and the position as value.
     */
    public static class TimedPosition implements Map.Entry {
        private final long timestamp;
        private final Point2D position;

        public TimedPosition(long timestampNanos, Point2D position) {
            this.timestamp = timestampNanos;
            this.position = position;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public Point2D getPosition() {
            return position;
        }

        /**
         * Always throws, so setValue throws too and the entry cannot be changed.
         */
        public Point2D setPosition(Point2D universal2d) {
            throw new UnsupportedOperationException("This data is meant to be immutable.");
        }

        @Override
        public Object getValue() {
            return getPosition();
        }

        @Override
        public Object getKey() {
            return getTimestamp();
        }

        @Override
        public Object setValue(Object o) {
            return setPosition((Point2D) o);
        }
    }

    /**
     * Each history owns its own list; copy swaps in the list's own copy.
     */
    private SharedHistoryList<TimedPosition> samples = new SharedHistoryList<>();

    // Returns a new history holding a copy of the samples
    public PositionHistory copy() {
        PositionHistory result = new PositionHistory();
        result.samples = samples.copy();
        return result;
    }

    public boolean isEmpty() {
        return samples.isEmpty();
    }

    /**
     * Returns whatever the history iterator yields first. Check isEmpty before calling.
     */
    public TimedPosition first() {
        return samples.historyIterator().next();
    }

    /**
     * Wraps the coordinates in a new Point2D; the timestamp is in nanoseconds.
     */
    public void add(long timestampNanos, double x, double y) {
        samples.add(new TimedPosition(timestampNanos, new Point2D(x, y)));
    }


}
