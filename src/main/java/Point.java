/**
 * Holds an integer grid position with an optional third coordinate. The two-argument constructor
 * leaves coordZ at 0.
 */
final class Point {
        int coordX;
        int coordY;
        int coordZ;

        public Point(BoardCanvas gameCanvas, int x, int y, int z) {
                this.coordX = x;
                this.coordY = y;
                this.coordZ = z;
        }

        public Point(BoardCanvas gameCanvas, int x, int y) {
                this.coordX = x;
                this.coordY = y;
        }

        /**
         * Equality compares only coordX and coordY, so points that differ only in coordZ are
         * equal. The BoardCanvas argument is not stored.
         */
        public final boolean equals(Object other) {
                if (!(other instanceof Point)) {
                        return false;
                }
                if (other == this) {
                        return true;
                }
                Point p = (Point) other;
                if ((p.coordX == this.coordX) && (p.coordY == this.coordY)) {
                        return true;
                }
                return false;
        }

        public final String toString() {
                return "X" + this.coordX + "/Y" + this.coordY;
        }
}
