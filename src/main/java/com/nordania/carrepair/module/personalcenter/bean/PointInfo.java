/*
 * Pairs an android.graphics.Point with a double value in a mutable holder; the constructor sets
 * both fields, and the getters and setters read and replace them without any checks.
 */
package com.nordania.carrepair.module.personalcenter.bean;

import android.graphics.Point;

public class PointInfo {
    private Point point;
    private double pointValue;

    public PointInfo(Point point, double pointValue) {
        super();
        this.point = point;
        this.pointValue = pointValue;

    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public double getPointValue() {
        return pointValue;
    }

    public void setPointValue(double pointValue) {
        this.pointValue = pointValue;
    }
}
