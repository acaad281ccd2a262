/* Stand-in for the KingGrid handwriting engine (proprietary, licence-checked; cannot be had here): a point of a handwritten stroke. */
package com.almetix.kinggridsign;

public class Point {
    public float x;
    public float y;
    /** Pen pressure, 0..1. */
    public float pressure;
    /** True for the first point of a stroke. */
    public boolean strokeStart;

    public Point(float x, float y, float pressure, boolean strokeStart) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.strokeStart = strokeStart;
    }
}
