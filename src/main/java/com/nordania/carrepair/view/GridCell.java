/*
 * Mutable data for one grid cell: an id, a rectangle and a hit counter, all with setters, plus the
 * area derived from the rectangle.
 */
package com.nordania.carrepair.view;

import android.graphics.Rect;

/**
 * One numbered part area of a car grid: its Rect in grid squares (right and bottom exclusive) and
 * the squares of the current stroke that fell in it.
 */
class GridCell {
    private int id;
    private Rect rect;
    private int hitCount;

    GridCell() {
    }

    GridCell(int id, Rect rect) {
        this.id = id;
        this.rect = rect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    /**
     * The number of grid squares the cell covers.
     */
    public int getCellCount() {
        // Rect width is right minus left and height is bottom minus top, so Rect(2, 3, 5, 4)
        // covers 3 x 1 = 3 squares; this throws when rect is null, as it is after the no-argument
        // constructor.
        return rect.width() * rect.height();
    }
}
