/*
 * Finds routes across an occupancy grid using uniform-cost (Dijkstra) search over its cells, with
 * 16 step directions. The constructor samples each cell's walkability once and precomputes which
 * steps are open, and these tables stay fixed afterward. For a query, route first walks any
 * blocked endpoint to the nearest walkable cell, ignoring walls. It then searches the open steps
 * into a small box around the end and joins the pieces into one lazy sequence. Each search
 * allocates its own cost and predecessor arrays, so calls share only the fixed tables.
 */
package com.daltato.grid;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.daltato.geometry.Point2D;
import com.daltato.grid.Grid.Index2d;
import com.daltato.grid.Grid.Local2d;
import com.daltato.occupancy.OccupancyGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Discretized 2-d pathfinding helper.
 * The client queries the object for paths between two arbitrary points. The paths are computed with a
 * uniform-cost search over the grid cells.
 */
public class Pathfinder {
    private Logger logger = LoggerFactory.getLogger(Pathfinder.class);

    private Grid grid;
    /**
     * Indexed [x][y][direction]; the direction index matches the Neighbors offset tables.
     */
    private boolean[][][] linkOpen;
    /**
     * Indexed [x][y], covering the image's width by height in cells.
     */
    private boolean[][] walkable;
    private int width;
    private int height;

    private Neighbors neighbors;

    /**
     * Routes over the cells of an occupancy grid. A cell's walkable flag is true when it is
     * walkable; a step is open when every cell of the rectangle it spans is walkable, so no step
     * cuts a corner or jumps a wall.
     */
    public Pathfinder(OccupancyGrid occupancy) {
        // Cell counts come from the occupancy image, so the tables cover exactly its pixels.
        grid = occupancy.projection;
        width = occupancy.metadata.image.width;
        height = occupancy.metadata.image.height;
        neighbors = new Neighbors(grid.transform.unitVectorLength);
        walkable = new boolean[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Walkability is sampled at each cell's centre in universal coordinates, not
                // averaged over the cell.
                Point2D center = grid.new Index2d(x, y).toLocal2d().toUniversal();
                walkable[x][y] = occupancy.isWalkable(center.xCoordinate, center.yCoordinate);
            }
        }
        // One flag per cell and direction, so memory grows as width × height × 16.
        linkOpen = new boolean[width][height][neighbors.count];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int dir = 0; dir < neighbors.count; dir++) {
                    linkOpen[x][y][dir] = isStepOpen(x, y, x + neighbors.xOffset[dir], y + neighbors.yOffset[dir]);
                }
            }
        }
    }

    /**
     * Checks every cell of the rectangle spanned by both endpoints. For a step from (5,5) to
     * (7,6), x runs 5..7 and y runs 5..6, so six cells are checked. Any cell off the grid closes
     * the step.
     */
    private boolean isStepOpen(int x0, int y0, int x1, int y1) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                if (x < 0 || y < 0 || x >= width || y >= height || !walkable[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }


    /* An endpoint whose cell fails the occupancy check is first joined to the nearest cell that passes it. */
    public Iterable<Point2D> route(Point2D ultimateStart, Point2D ultimateEnd) {
        // start and end become the search endpoints. They are replaced by the nearest walkable
        // points when the given ones are blocked.
        Point2D start = ultimateStart;
        Point2D end = ultimateEnd;

        // Left empty when the start is walkable, so the concatenation adds nothing for this leg.
        List<Point2D> fromStart = Collections.<Point2D>emptyList();
        if (!isPointWalkable(ultimateStart)) {
            fromStart = pathToOutside(ultimateStart);
            if (fromStart == null) {
                logger.error("NOT ROUTABLE TO OUTSIDE (start) {} = {}",  describe(ultimateStart), ultimateStart);
            } else {
                // The escape path ends at the first walkable cell found, and the main search
                // starts from there.
                Point2D nearestUnoccupied = fromStart.get(fromStart.size() - 1);
                start = nearestUnoccupied;
            }
        }
        Iterable<Point2D> toEnd = Collections.<Point2D>emptyList();

        if (!isPointWalkable(ultimateEnd)) {

            List<Point2D> fromEnd = pathToOutside(ultimateEnd);

            if (fromEnd == null) {
                logger.error("NOT ROUTABLE TO OUTSIDE (end) {} = {}", describe(ultimateEnd), ultimateEnd);
                toEnd = null;
            } else {
                Point2D nearestUnoccupied = fromEnd.get(fromEnd.size() - 1);
                end = nearestUnoccupied;

                // The escape search runs outward from the end, so it is reversed to lead from the
                // walkable cell into the true end.
                toEnd = Lists.reverse(fromEnd);
            }
        }

        // Runs even after a failed escape, so that every missing leg gets logged before null is
        // returned.
        Iterable<Point2D> route = routeIntoEndBox(start, end);

        if (fromStart == null) {
            logger.error("NO route (start) from {} to {}", describe(ultimateStart), describe(start));
        }
        if (route == null) {
            logger.error("NO route (open) from " + describe(start) + " = " + start +
                    " to " + describe(end) + " = " + end);
            logger.warn("For debugging (start) {} , {} ",  isPointWalkable(ultimateStart), isPointWalkable(start));
            logger.warn("For debugging (end) {} , {} ", isPointWalkable(ultimateEnd), isPointWalkable(end) );
        }
        if (toEnd == null) {
            logger.error("NO route (end) from {} to {}", describe(end), describe(ultimateEnd));
        }
        // A missing part means there is no route at all.
        if (fromStart == null || route == null || toEnd == null) {
            return null;
        }
        // A lazy view over the three legs. The start escape path ends where the main route begins,
        // so that point appears twice in the result.
        return Iterables.concat(fromStart, route, toEnd);
    }

    private Iterable<Point2D> routeIntoEndBox(Point2D start, Point2D end) {
        // A quarter-cell margin around the end's bracketing integer coordinates.
        double EPS = 0.25;

        Local2d localEnd = grid.new Local2d(end);
        // For a local end at (3.4, 7.8), the box spans x 2.75..4.25 and y 6.75..8.25. Nodes at
        // local x 3 or 4 and y 7 or 8 then stop the search. An integral coordinate such as 3.0
        // leaves only one node along that axis.
        double left = Math.floor(localEnd.localX) - EPS;
        double right = Math.ceil(localEnd.localX) + EPS;
        double bottom = Math.floor(localEnd.localY) - EPS;
        double top = Math.ceil(localEnd.localY) + EPS;

        // A left-handed frame (an image's rows run down) turns local bottom into universal top, so
        // the universal corners are ordered before they make the box.
        Point2D corner = grid.new Local2d(left, bottom).toUniversal();
        Point2D opposite = grid.new Local2d(right, top).toUniversal();
        BoundingBox endBounds = new BoundingBox(
                Math.min(corner.xCoordinate, opposite.xCoordinate), Math.min(corner.yCoordinate, opposite.yCoordinate),
                Math.max(corner.xCoordinate, opposite.xCoordinate), Math.max(corner.yCoordinate, opposite.yCoordinate));

        Iterable<Point2D> route = findPath(start, endBounds);
        if (route == null) {
            return route;
        }

        // The exact end point is appended after the last cell centre reached.
        ArrayList<Point2D> endPoint = new ArrayList<>();
        endPoint.add(end);
        return Iterables.concat(route, endPoint);
    }

    private List<Point2D> pathToOutside(Point2D start) {
        // Stops at the first cell whose walkable flag is true. It ignores links and only needs to
        // stay inside the grid.
        StopCriterion stopOnUnoccupied = new StopCriterion() {
            @Override
            public boolean matches(SearchNode node) {
                // Tests only the walkable flag. Step openness plays no part in this search.
                return isCellWalkable(node.cell);
            }
        };

        return search(start, stopOnUnoccupied, SearchType.OCCUPIED);
    }

    /**
     * Finds a path from start to a cell inside end.
     *
     * @return a LinkedList of points giving the visited nodes from start to the end (inclusive of both), or null if there is no path.
     */
    public List<Point2D> findPath(Point2D start, final BoundingBox end) {
        StopCriterion stopCriteria = new StopCriterion() {
            @Override
            public boolean matches(SearchNode node) {
                Index2d pos = node.cell;
                // Converts the cell to universal coordinates because the box is in universal
                // coordinates.
                return end.contains(pos.toLocal2d().toUniversal());
            }
        };


        return search(start, stopCriteria, SearchType.NORMAL);
    }

    private List<Point2D> search(Point2D start, StopCriterion end, SearchType searchType) {
        // Both arrays are fresh for each call. A cell whose predecessor is itself marks a seed,
        // and reconstructPath stops there.
        Index2d[][] prev = new Index2d[width][height];
        double[][] cost = new double[width][height];
        for (int i = 0; i < cost.length; i++) {
            Arrays.fill(cost[i], Double.POSITIVE_INFINITY);
        }

        Local2d local = grid.new Local2d(start);
        // The up to four grid nodes around the start's local position. For (3.4, 7.8) they are
        // (4,8), (3,8), (4,7) and (3,7). When the start lies outside the grid, every seed is
        // skipped, the queue stays empty and null is returned.
        Index2d[] closest = new Index2d[]{
                grid.new Index2d((int) Math.ceil(local.localX), (int) Math.ceil(local.localY)),
                grid.new Index2d((int) Math.floor(local.localX), (int) Math.ceil(local.localY)),
                grid.new Index2d((int) Math.ceil(local.localX), (int) Math.floor(local.localY)),
                grid.new Index2d((int) Math.floor(local.localX), (int) Math.floor(local.localY))
        };

        PriorityQueue<SearchNode> queue = new PriorityQueue<SearchNode>();

        for (int i = 0; i < closest.length; i++) {
            // In the outer half of an edge cell, the corners beyond the edge are no seeds.
            if (closest[i].horz < 0 || closest[i].vert < 0 || closest[i].horz >= width || closest[i].vert >= height) {
                continue;
            }
            SearchNode startNode = new SearchNode(closest[i], 0);
            // At an integral local coordinate, ceil and floor give the same cell. This check,
            // which uses SearchNode.equals on cell and cost, keeps such a repeat out.
            if (!queue.contains(startNode)) {
                prev[closest[i].horz][closest[i].vert] = closest[i];
                queue.add(startNode);
                cost[closest[i].horz][closest[i].vert] = 0;
            }

        }


        while (!queue.isEmpty()) {
            SearchNode node = queue.remove();
            Index2d pos = node.cell;
            // A cell can be queued more than once as cheaper costs are found. Entries costlier
            // than the recorded best are stale and are skipped.
            if (node.cost > cost[pos.horz][pos.vert]) {
                continue;
            }
            // Tested when a cell is popped rather than when it is pushed, so the first match has
            // the lowest cost.
            if (end.matches(node)) {
                LinkedList<Point2D> path = reconstructPath(prev, pos);
                path.addFirst(start);
                return path;

            }

            for (int dir = 0; dir < neighbors.count; dir++) {
                int nx = node.cell.horz + neighbors.xOffset[dir];
                int ny = node.cell.vert + neighbors.yOffset[dir];
                boolean connected;
                switch (searchType) {
                    case NORMAL: {
                        // Uses the table built in the constructor, so steps through or past
                        // blocked cells are never taken.
                        connected = linkOpen[pos.horz][pos.vert][dir];
                        break;
                    }
                    // Any in-bounds neighbour is connected, so an escape can pass through blocked
                    // cells and jump up to two cells at once.
                    case OCCUPIED: {
                        /* We will consider all in bounds connections */
                        connected = nx >= 0 && ny >= 0 && nx < width && ny < height;
                        break;
                    }
                    default:
                        throw new AssertionError("Every NodeConnectivityType must be accounted for. This code is bad. It's not bad data.");
                }

                if (connected) {
                    // For example, with a stepCost of 0.05, a knight step costs 0.05 × √5 ≈ 0.112
                    // and a straight step costs 0.05.
                    double travelCost = neighbors.stepCost * neighbors.distance[dir];
                    double newCost = node.cost + travelCost;
                    if (newCost < cost[nx][ny]) {
                        prev[nx][ny] = pos;
                        cost[nx][ny] = newCost;
                        queue.add(new SearchNode(grid.new Index2d(nx, ny), newCost));
                    }
                }

            }

        }
        return null;
    }

    /**
     * Walks predecessor links back to a seed, prepending each cell centre so the list runs from
     * seed to end.
     */
    private LinkedList<Point2D> reconstructPath(Index2d[][] prev, Index2d end) {
        LinkedList<Point2D> route = new LinkedList<Point2D>();
        while (prev[end.horz][end.vert] != end) {
            route.addFirst(end.toLocal2d().toUniversal());
            end = prev[end.horz][end.vert];
        }
        route.addFirst(end.toLocal2d().toUniversal());
        return route;
    }

    private boolean isPointWalkable(Point2D p) {
        // Rounds to a single nearest cell, whereas search seeds up to four surrounding cells.
        Index2d nearestNode = grid.new Local2d(p).toIndex2d();
        return isCellWalkable(nearestNode);
    }

    private boolean isCellWalkable(Index2d nodeData) {
        return walkable[nodeData.horz][nodeData.vert];
    }


    private String describe(Point2D p) {
        return grid.new Local2d(p).toString();

    }

    public interface StopCriterion {
        boolean matches(SearchNode node);
    }

    private enum SearchType {
        NORMAL, OCCUPIED
    }

    /**
     * Ordered by cost alone, so the queue's head is the cheapest pending node. Ties have no
     * defined order.
     */
    private static class SearchNode implements Comparable {
        public final Index2d cell;

        public final double cost;

        SearchNode(Index2d data, double cost) {
            this.cell = data;
            this.cost = cost;
        }


        public int compareCost(SearchNode n) {
            return new Double(cost).compareTo(n.cost);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SearchNode node = (SearchNode) o;

            // Matches on both cost and cell, so the same cell reached at two costs gives two
            // distinct nodes.
            if (Double.compare(node.cost, cost) != 0) return false;
            if (cell != null ? !cell.equals(node.cell) : node.cell != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            result = cell != null ? cell.hashCode() : 0;
            temp = cost != +0.0d ? Double.doubleToLongBits(cost) : 0L;
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public int compareTo(Object o) {
            return compareCost((SearchNode) o);
        }
    }

    /**
     * Offsets for a node's neighbors. Since each cell in the grid has connections up to the second adjacent cell, this yields an 16-connected grid.
     */
    public static class Neighbors {

        /**
         * Multiplies each step's length in cells. Pathfinder passes the grid transform's unit
         * vector length.
         */
        public double stepCost;

        /** Fills the public tables from the 16-connected offset tables; distances are in cells. */
        public Neighbors(double stepCost) {
            this.stepCost = stepCost;
            xOffset = xOffsetTable;
            yOffset = yOffsetTable;
            count = xOffsetTable.length;
            distance = new double[count];
            for (int i = 0; i < count; i++) {
                // Orthogonal steps give 1, diagonal steps √2 ≈ 1.414, and the two-by-one steps √5
                // ≈ 2.236.
                distance[i] = Math.hypot(xOffset[i], yOffset[i]);
            }
        }


        /**
         * Read in pairs with xOffsetTable at the same index. The first four are orthogonal, the
         * next four diagonal, and the last eight are knight-like steps of two by one.
         */
        private final static int[] yOffsetTable = new int[]
                {0, 1, 0, -1,
                        1, 1, -1, -1,
                        1, 2, 2, 1,
                        -1, -2, -2, -1};

        private final static int[] xOffsetTable = new int[]
                {1, 0, -1, 0,
                        1, -1, -1, 1,
                        2, 1, -1, -2,
                        -2, -1, 1, 2};


        public int[] xOffset;
        public int[] yOffset;
        public double[] distance;
        public int count;
    }
}
