/*
 * Turns a finger stroke drawn over a car picture into a ranked list of grid-cell ids and hands
 * that list to a CircleOverListener. Ten fixed lists of GridCell rectangles, measured in grid
 * units, cover five body types, each with a primary and a secondary layout; CarDisplayState's
 * isBottomShown flag picks between the two. On ACTION_DOWN the listener clears all hit counts,
 * builds a fresh overlay bitmap and works out the pixel size of one grid unit. Moves are drawn on
 * the overlay and recorded in a Path. On ACTION_UP, if the finger travelled far enough, the closed
 * path becomes a Region that is tested against the corners of every unit square. Each square that
 * is hit adds one to the GridCell covering it, and cells whose hits exceed a tenth of their
 * getCellCount are reported, highest ratio first.
 */
package com.nordania.carrepair.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds all stroke, layout and hit-count state for one drawing view. carType and the isBottomShown
 * flag together pick which of the ten grid lists every step uses, and the row and column counts
 * set in updateLayout must match the extent of that list's rectangles.
 */
class CarGridTouchListener implements View.OnTouchListener {
    /**
     * Used only by dpToPx, to read the screen density.
     */
    private Context context;
    private ImageView paddingView; //其顶部 padding 作为网格的纵向偏移
    /**
     * Shows overlayBitmap; createOverlay replaces its image bitmap on every ACTION_DOWN, which
     * wipes the previous stroke from view.
     */
    private ImageView drawView;
    /**
     * Draws into overlayBitmap and stays null until createOverlay runs, so ACTION_MOVE depends on
     * an earlier ACTION_DOWN.
     */
    private Canvas overlayCanvas;
    private Bitmap overlayBitmap;
    /**
     * Only its width and height are read, to size the grid after scaling.
     */
    private Bitmap carBitmap;
    /**
     * Multiplies carBitmap's size. It stays 0 until setScale is called, and a value of 0 makes
     * norw, norh and both pane sizes 0.
     */
    private float scale;
    /**
     * Final, so the same Path object is reset and reused for every stroke; submitSelection reads
     * it after ACTION_UP has closed it.
     */
    private final Path path    = new Path();
    /**
     * Reused across strokes; setPath replaces its contents each time.
     */
    private Region pathRegion  = new Region();
    /**
     * Last point added to path, used by extendStroke's one-pixel filter. It is kept apart from
     * prevX/prevY, which follow every move event for drawing.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Position of ACTION_DOWN, the origin for the 25-pixel movement threshold.
     */
    private float downX;
    private float downY;
    /**
     * Becomes true once a move strays more than 25 pixels from the down point on either axis. Taps
     * and short wiggles leave it false, and ACTION_UP then reports nothing.
     */
    private boolean hasMoved;
    /**
     * End of the last line segment drawn on the overlay, and also the point startStroke moves the
     * path to.
     */
    private float prevX;
    private float prevY;
    /**
     * Paint for the visible stroke, built once in initPaint from strokeColor and strokeWidth.
     */
    private Paint strokePaint;
    private int strokeColor;
    private float strokeWidth;
    /**
     * Screen position of grid unit (0,0); updateLayout overwrites both offsets on each
     * ACTION_DOWN.
     */
    private float offsetY;
    private float offsetX;
    /**
     * Size in pixels of one grid unit: the scaled bitmap size divided by columnCount and by
     * rowCount.
     */
    private float paneWidth;
    private float paneHeight;
    /**
     * Grid size in units for the active list. Both are 0 until updateLayout runs, and while they
     * are 0 the hit loops in submitSelection do nothing.
     */
    private int rowCount    = 0;
    private int columnCount = 0;
    /**
     * Each list holds 21 cells whose Rect values are grid units, with right and bottom exclusive.
     * List position i holds id i+1, and countCellHit relies on the list index to reach the cell it
     * updates.
     */
    private List<GridCell> mpvGridPrimary=new ArrayList<>();//网格集合,id 从1开始
    private List<GridCell> mpvGridSecondary=new ArrayList<>();
    private List<GridCell> suvGridPrimary=new ArrayList<>();
    private List<GridCell> suvGridSecondary=new ArrayList<>();
    private List<GridCell> sedanGridPrimary=new ArrayList<>();
    private List<GridCell> sedanGridSecondary=new ArrayList<>();
    private List<GridCell> hatchGridPrimary=new ArrayList<>();
    private List<GridCell> hatchGridSecondary=new ArrayList<>();
    private List<GridCell> pickupGridPrimary=new ArrayList<>();
    private List<GridCell> pickupGridSecondary=new ArrayList<>();
    /**
     * May be null; submitSelection then computes the result but delivers it nowhere.
     */
    private CircleOverListener resultCallback=null;
    /**
     * Selects the grid family in every switch. Any value other than the four constants, including
     * the empty string, falls to the sedan lists, and a null value would make the string switch
     * throw NullPointerException.
     */
    private String carType="";
    /**
     * Tag for the debug logs written in updateLayout and submitSelection.
     */
    public static final String LOG_TAG = "DrawPartView";


    /**
     * Stores the views, bitmap, stroke style and callback, then builds the paint and all ten
     * grids. Layout values stay unset until the first ACTION_DOWN calls updateLayout.
     */
    public CarGridTouchListener(Context context,ImageView paddingView, ImageView drawView, Bitmap carBitmap, int strokeColor, float strokeWidth,String carType,CircleOverListener resultCallback){
	this.context = context;
	this.paddingView = paddingView;
	this.drawView = drawView;
	this.carBitmap = carBitmap;
	this.strokeColor = strokeColor;
	this.strokeWidth = strokeWidth;
	this.resultCallback = resultCallback;
	this.carType = carType;

	initPaint();
	initGrids();
    }

    public void setResultCallback(CircleOverListener resultCallback) {
	this.resultCallback = resultCallback;
    }

    /**
     * Sets only width, colour and anti-aliasing, which are what drawLine uses in ACTION_MOVE.
     */
    private void initPaint() {
	strokePaint = new Paint();
	strokePaint.setStrokeWidth(strokeWidth);
	strokePaint.setColor(strokeColor);
	strokePaint.setAntiAlias(true);
    }

    /**
     * Builds all ten lists. Each builder clears its list first, so calling this again would not
     * duplicate cells.
     */
    private void initGrids() {
	buildMpvGridPrimary();
	buildMpvGridSecondary();

	buildSuvGridPrimary();
	buildSuvGridSecondary();

	buildSedanGridPrimary();
	buildSedanGridSecondary();

	buildHatchGridPrimary();
	buildHatchGridSecondary();

	buildPickupGridPrimary();
	buildPickupGridSecondary();
    }

    /**
     * Hatchback primary layout on a 9-column by 21-row grid. Cells 2-8 fill columns 0-1 and cells
     * 10-16 fill columns 7-8, while columns 2-6 hold cells 1, 17-21 and 9 from top to bottom. For
     * example, Rect(2,1,7,5) for cell 17 covers 5 columns by 4 rows.
     */
    private void buildHatchGridPrimary(){
	hatchGridPrimary.clear();

	GridCell gc_01=new GridCell();
	Rect r_01=new Rect(2,0,7,1);
	gc_01.setId(1);
	gc_01.setRect(r_01);
	hatchGridPrimary.add(gc_01);

	GridCell gc_02=new GridCell();
	Rect r_02=new Rect(0,0,2,2);
	gc_02.setId(2);
	gc_02.setRect(r_02);
	hatchGridPrimary.add(gc_02);

	GridCell gc_03=new GridCell();
	Rect r_03=new Rect(0,2,2,6);
	gc_03.setId(3);
	gc_03.setRect(r_03);
	hatchGridPrimary.add(gc_03);

	GridCell gc_04=new GridCell();
	Rect r_04=new Rect(0,6,2,9);
	gc_04.setId(4);
	gc_04.setRect(r_04);
	hatchGridPrimary.add(gc_04);

	GridCell gc_05=new GridCell();
	Rect r_05=new Rect(0,9,2,12);
	gc_05.setId(5);
	gc_05.setRect(r_05);
	hatchGridPrimary.add(gc_05);

	GridCell gc_06=new GridCell();
	Rect r_06=new Rect(0,12,2,16);
	gc_06.setId(6);
	gc_06.setRect(r_06);
	hatchGridPrimary.add(gc_06);

	GridCell gc_07=new GridCell();
	Rect r_07=new Rect(0,16,2,19);
	gc_07.setId(7);
	gc_07.setRect(r_07);
	hatchGridPrimary.add(gc_07);

	GridCell gc_08=new GridCell();
	Rect r_08=new Rect(0,19,2,21);
	gc_08.setId(8);
	gc_08.setRect(r_08);
	hatchGridPrimary.add(gc_08);

	GridCell gc_09=new GridCell();
	Rect r_09=new Rect(2,19,7,21);
	gc_09.setId(9);
	gc_09.setRect(r_09);
	hatchGridPrimary.add(gc_09);

	GridCell gc_10=new GridCell();
	Rect r_10=new Rect(7,19,9,21);
	gc_10.setId(10);
	gc_10.setRect(r_10);
	hatchGridPrimary.add(gc_10);

	GridCell gc_11=new GridCell();
	Rect r_11=new Rect(7,16,9,19);
	gc_11.setId(11);
	gc_11.setRect(r_11);
	hatchGridPrimary.add(gc_11);

	GridCell gc_12=new GridCell();
	Rect r_12=new Rect(7,12,9,16);
	gc_12.setId(12);
	gc_12.setRect(r_12);
	hatchGridPrimary.add(gc_12);

	GridCell gc_13=new GridCell();
	Rect r_13=new Rect(7,9,9,12);
	gc_13.setId(13);
	gc_13.setRect(r_13);
	hatchGridPrimary.add(gc_13);

	GridCell gc_14=new GridCell();
	Rect r_14=new Rect(7,6,9,9);
	gc_14.setId(14);
	gc_14.setRect(r_14);
	hatchGridPrimary.add(gc_14);

	GridCell gc_15=new GridCell();
	Rect r_15=new Rect(7,2,9,6);
	gc_15.setId(15);
	gc_15.setRect(r_15);
	hatchGridPrimary.add(gc_15);

	GridCell gc_16=new GridCell();
	Rect r_16=new Rect(7,0,9,2);
	gc_16.setId(16);
	gc_16.setRect(r_16);
	hatchGridPrimary.add(gc_16);

	GridCell gc_17=new GridCell();
	Rect r_17=new Rect(2,1,7,5);
	gc_17.setId(17);
	gc_17.setRect(r_17);
	hatchGridPrimary.add(gc_17);

	GridCell gc_18=new GridCell();
	Rect r_18=new Rect(2,5,7,9);
	gc_18.setId(18);
	gc_18.setRect(r_18);
	hatchGridPrimary.add(gc_18);

	GridCell gc_19=new GridCell();
	Rect r_19=new Rect(2,9,7,12);
	gc_19.setId(19);
	gc_19.setRect(r_19);
	hatchGridPrimary.add(gc_19);

	GridCell gc_20=new GridCell();
	Rect r_20=new Rect(2,12,7,16);
	gc_20.setId(20);
	gc_20.setRect(r_20);
	hatchGridPrimary.add(gc_20);

	GridCell gc_21=new GridCell();
	Rect r_21=new Rect(2,16,7,19);
	gc_21.setId(21);
	gc_21.setRect(r_21);
	hatchGridPrimary.add(gc_21);
    }
    /**
     * Hatchback secondary layout, still 9 by 21 in updateLayout. Some corner cells widen to 3
     * columns, such as cell 7 spanning columns 0-2 over rows 15-18, and cell 21 narrows to columns
     * 3-5.
     */
    private void buildHatchGridSecondary(){
	hatchGridSecondary.clear();

	GridCell gc_01=new GridCell();
	Rect r_01=new Rect(3,0,6,1);
	gc_01.setId(1);
	gc_01.setRect(r_01);
	hatchGridSecondary.add(gc_01);

	GridCell gc_02=new GridCell();
	Rect r_02=new Rect(0,0,3,2);
	gc_02.setId(2);
	gc_02.setRect(r_02);
	hatchGridSecondary.add(gc_02);

	GridCell gc_03=new GridCell();
	Rect r_03=new Rect(0,2,3,6);
	gc_03.setId(3);
	gc_03.setRect(r_03);
	hatchGridSecondary.add(gc_03);

	GridCell gc_04=new GridCell();
	Rect r_04=new Rect(0,6,2,9);
	gc_04.setId(4);
	gc_04.setRect(r_04);
	hatchGridSecondary.add(gc_04);

	GridCell gc_05=new GridCell();
	Rect r_05=new Rect(0,9,2,12);
	gc_05.setId(5);
	gc_05.setRect(r_05);
	hatchGridSecondary.add(gc_05);

	GridCell gc_06=new GridCell();
	Rect r_06=new Rect(0,12,2,15);
	gc_06.setId(6);
	gc_06.setRect(r_06);
	hatchGridSecondary.add(gc_06);

	GridCell gc_07=new GridCell();
	Rect r_07=new Rect(0,15,3,19);
	gc_07.setId(7);
	gc_07.setRect(r_07);
	hatchGridSecondary.add(gc_07);

	GridCell gc_08=new GridCell();
	Rect r_08=new Rect(0,19,2,21);
	gc_08.setId(8);
	gc_08.setRect(r_08);
	hatchGridSecondary.add(gc_08);

	GridCell gc_09=new GridCell();
	Rect r_09=new Rect(2,19,7,21);
	gc_09.setId(9);
	gc_09.setRect(r_09);
	hatchGridSecondary.add(gc_09);

	GridCell gc_10=new GridCell();
	Rect r_10=new Rect(7,19,9,21);
	gc_10.setId(10);
	gc_10.setRect(r_10);
	hatchGridSecondary.add(gc_10);

	GridCell gc_11=new GridCell();
	Rect r_11=new Rect(6,15,9,19);
	gc_11.setId(11);
	gc_11.setRect(r_11);
	hatchGridSecondary.add(gc_11);

	GridCell gc_12=new GridCell();
	Rect r_12=new Rect(7,12,9,15);
	gc_12.setId(12);
	gc_12.setRect(r_12);
	hatchGridSecondary.add(gc_12);

	GridCell gc_13=new GridCell();
	Rect r_13=new Rect(7,9,9,12);
	gc_13.setId(13);
	gc_13.setRect(r_13);
	hatchGridSecondary.add(gc_13);

	GridCell gc_14=new GridCell();
	Rect r_14=new Rect(7,6,9,9);
	gc_14.setId(14);
	gc_14.setRect(r_14);
	hatchGridSecondary.add(gc_14);

	GridCell gc_15=new GridCell();
	Rect r_15=new Rect(6,2,9,6);
	gc_15.setId(15);
	gc_15.setRect(r_15);
	hatchGridSecondary.add(gc_15);

	GridCell gc_16=new GridCell();
	Rect r_16=new Rect(6,0,9,2);
	gc_16.setId(16);
	gc_16.setRect(r_16);
	hatchGridSecondary.add(gc_16);

	GridCell gc_17=new GridCell();
	Rect r_17=new Rect(3,1,6,6);
	gc_17.setId(17);
	gc_17.setRect(r_17);
	hatchGridSecondary.add(gc_17);

	GridCell gc_18=new GridCell();
	Rect r_18=new Rect(2,6,7,9);
	gc_18.setId(18);
	gc_18.setRect(r_18);
	hatchGridSecondary.add(gc_18);

	GridCell gc_19=new GridCell();
	Rect r_19=new Rect(2,9,7,12);
	gc_19.setId(19);
	gc_19.setRect(r_19);
	hatchGridSecondary.add(gc_19);

	GridCell gc_20=new GridCell();
	Rect r_20=new Rect(2,12,7,15);
	gc_20.setId(20);
	gc_20.setRect(r_20);
	hatchGridSecondary.add(gc_20);

	GridCell gc_21=new GridCell();
	Rect r_21=new Rect(3,15,6,19);
	gc_21.setId(21);
	gc_21.setRect(r_21);
	hatchGridSecondary.add(gc_21);
    }

    /**
     * Sedan primary layout, used by the default branch on a 9 by 22 grid. Cell 9, Rect(2,20,7,22),
     * takes the last two rows between the side strips.
     */
    private void buildSedanGridPrimary(){
	sedanGridPrimary.clear();

	GridCell gc_01=new GridCell();
	Rect r_01=new Rect(2,0,7,1);
	gc_01.setId(1);
	gc_01.setRect(r_01);
	sedanGridPrimary.add(gc_01);

	GridCell gc_02=new GridCell();
	Rect r_02=new Rect(0,0,2,3);
	gc_02.setId(2);
	gc_02.setRect(r_02);
	sedanGridPrimary.add(gc_02);

	GridCell gc_03=new GridCell();
	Rect r_03=new Rect(0,3,2,6);
	gc_03.setId(3);
	gc_03.setRect(r_03);
	sedanGridPrimary.add(gc_03);

	GridCell gc_04=new GridCell();
	Rect r_04=new Rect(0,6,2,9);
	gc_04.setId(4);
	gc_04.setRect(r_04);
	sedanGridPrimary.add(gc_04);

	GridCell gc_05=new GridCell();
	Rect r_05=new Rect(0,9,2,12);
	gc_05.setId(5);
	gc_05.setRect(r_05);
	sedanGridPrimary.add(gc_05);

	GridCell gc_06=new GridCell();
	Rect r_06=new Rect(0,12,2,16);
	gc_06.setId(6);
	gc_06.setRect(r_06);
	sedanGridPrimary.add(gc_06);

	GridCell gc_07=new GridCell();
	Rect r_07=new Rect(0,16,2,19);
	gc_07.setId(7);
	gc_07.setRect(r_07);
	sedanGridPrimary.add(gc_07);

	GridCell gc_08=new GridCell();
	Rect r_08=new Rect(0,19,2,22);
	gc_08.setId(8);
	gc_08.setRect(r_08);
	sedanGridPrimary.add(gc_08);

	GridCell gc_09=new GridCell();
	Rect r_09=new Rect(2,20,7,22);
	gc_09.setId(9);
	gc_09.setRect(r_09);
	sedanGridPrimary.add(gc_09);

	GridCell gc_10=new GridCell();
	Rect r_10=new Rect(7,19,9,22);
	gc_10.setId(10);
	gc_10.setRect(r_10);
	sedanGridPrimary.add(gc_10);

	GridCell gc_11=new GridCell();
	Rect r_11=new Rect(7,16,9,19);
	gc_11.setId(11);
	gc_11.setRect(r_11);
	sedanGridPrimary.add(gc_11);

	GridCell gc_12=new GridCell();
	Rect r_12=new Rect(7,12,9,16);
	gc_12.setId(12);
	gc_12.setRect(r_12);
	sedanGridPrimary.add(gc_12);

	GridCell gc_13=new GridCell();
	Rect r_13=new Rect(7,9,9,12);
	gc_13.setId(13);
	gc_13.setRect(r_13);
	sedanGridPrimary.add(gc_13);

	GridCell gc_14=new GridCell();
	Rect r_14=new Rect(7,6,9,9);
	gc_14.setId(14);
	gc_14.setRect(r_14);
	sedanGridPrimary.add(gc_14);

	GridCell gc_15=new GridCell();
	Rect r_15=new Rect(7,3,9,6);
	gc_15.setId(15);
	gc_15.setRect(r_15);
	sedanGridPrimary.add(gc_15);

	GridCell gc_16=new GridCell();
	Rect r_16=new Rect(7,0,9,3);
	gc_16.setId(16);
	gc_16.setRect(r_16);
	sedanGridPrimary.add(gc_16);

	GridCell gc_17=new GridCell();
	Rect r_17=new Rect(2,1,7,6);
	gc_17.setId(17);
	gc_17.setRect(r_17);
	sedanGridPrimary.add(gc_17);

	GridCell gc_18=new GridCell();
	Rect r_18=new Rect(2,6,7,9);
	gc_18.setId(18);
	gc_18.setRect(r_18);
	sedanGridPrimary.add(gc_18);

	GridCell gc_19=new GridCell();
	Rect r_19=new Rect(2,9,7,12);
	gc_19.setId(19);
	gc_19.setRect(r_19);
	sedanGridPrimary.add(gc_19);

	GridCell gc_20=new GridCell();
	Rect r_20=new Rect(2,12,7,16);
	gc_20.setId(20);
	gc_20.setRect(r_20);
	sedanGridPrimary.add(gc_20);

	GridCell gc_21=new GridCell();
	Rect r_21=new Rect(2,16,7,20);
	gc_21.setId(21);
	gc_21.setRect(r_21);
	sedanGridPrimary.add(gc_21);
    }
    /**
     * Sedan secondary layout for the 10 by 22 grid. The right strip moves to columns 8-9, as in
     * cell 12, Rect(8,11,10,15).
     */
    private void buildSedanGridSecondary(){
	sedanGridSecondary.clear();

	GridCell gc_01=new GridCell();
	Rect r_01=new Rect(3,0,7,1);
	gc_01.setId(1);
	gc_01.setRect(r_01);
	sedanGridSecondary.add(gc_01);

	GridCell gc_02=new GridCell();
	Rect r_02=new Rect(0,0,3,2);
	gc_02.setId(2);
	gc_02.setRect(r_02);
	sedanGridSecondary.add(gc_02);

	GridCell gc_03=new GridCell();
	Rect r_03=new Rect(0,2,3,6);
	gc_03.setId(3);
	gc_03.setRect(r_03);
	sedanGridSecondary.add(gc_03);

	GridCell gc_04=new GridCell();
	Rect r_04=new Rect(0,6,2,8);
	gc_04.setId(4);
	gc_04.setRect(r_04);
	sedanGridSecondary.add(gc_04);

	GridCell gc_05=new GridCell();
	Rect r_05=new Rect(0,8,2,11);
	gc_05.setId(5);
	gc_05.setRect(r_05);
	sedanGridSecondary.add(gc_05);

	GridCell gc_06=new GridCell();
	Rect r_06=new Rect(0,11,2,15);
	gc_06.setId(6);
	gc_06.setRect(r_06);
	sedanGridSecondary.add(gc_06);

	GridCell gc_07=new GridCell();
	Rect r_07=new Rect(0,15,3,19);
	gc_07.setId(7);
	gc_07.setRect(r_07);
	sedanGridSecondary.add(gc_07);

	GridCell gc_08=new GridCell();
	Rect r_08=new Rect(0,19,2,22);
	gc_08.setId(8);
	gc_08.setRect(r_08);
	sedanGridSecondary.add(gc_08);

	GridCell gc_09=new GridCell();
	Rect r_09=new Rect(2,19,8,22);
	gc_09.setId(9);
	gc_09.setRect(r_09);
	sedanGridSecondary.add(gc_09);

	GridCell gc_10=new GridCell();
	Rect r_10=new Rect(8,19,10,22);
	gc_10.setId(10);
	gc_10.setRect(r_10);
	sedanGridSecondary.add(gc_10);

	GridCell gc_11=new GridCell();
	Rect r_11=new Rect(7,15,10,19);
	gc_11.setId(11);
	gc_11.setRect(r_11);
	sedanGridSecondary.add(gc_11);

	GridCell gc_12=new GridCell();
	Rect r_12=new Rect(8,11,10,15);
	gc_12.setId(12);
	gc_12.setRect(r_12);
	sedanGridSecondary.add(gc_12);

	GridCell gc_13=new GridCell();
	Rect r_13=new Rect(8,8,10,11);
	gc_13.setId(13);
	gc_13.setRect(r_13);
	sedanGridSecondary.add(gc_13);

	GridCell gc_14=new GridCell();
	Rect r_14=new Rect(8,6,10,8);
	gc_14.setId(14);
	gc_14.setRect(r_14);
	sedanGridSecondary.add(gc_14);

	GridCell gc_15=new GridCell();
	Rect r_15=new Rect(7,2,10,6);
	gc_15.setId(15);
	gc_15.setRect(r_15);
	sedanGridSecondary.add(gc_15);

	GridCell gc_16=new GridCell();
	Rect r_16=new Rect(7,0,10,2);
	gc_16.setId(16);
	gc_16.setRect(r_16);
	sedanGridSecondary.add(gc_16);

	GridCell gc_17=new GridCell();
	Rect r_17=new Rect(3,1,7,6);
	gc_17.setId(17);
	gc_17.setRect(r_17);
	sedanGridSecondary.add(gc_17);

	GridCell gc_18=new GridCell();
	Rect r_18=new Rect(2,6,8,8);
	gc_18.setId(18);
	gc_18.setRect(r_18);
	sedanGridSecondary.add(gc_18);

	GridCell gc_19=new GridCell();
	Rect r_19=new Rect(2,8,8,11);
	gc_19.setId(19);
	gc_19.setRect(r_19);
	sedanGridSecondary.add(gc_19);

	GridCell gc_20=new GridCell();
	Rect r_20=new Rect(2,11,8,15);
	gc_20.setId(20);
	gc_20.setRect(r_20);
	sedanGridSecondary.add(gc_20);

	GridCell gc_21=new GridCell();
	Rect r_21=new Rect(3,15,7,19);
	gc_21.setId(21);
	gc_21.setRect(r_21);
	sedanGridSecondary.add(gc_21);
    }

    /**
     * SUV primary layout for an 11 by 22 grid, with 3-column side strips and a 5-column centre
     * running from column 3 to column 7. Cell 1 covers the top two rows of that centre.
     */
    private void buildSuvGridPrimary(){
	suvGridPrimary.clear();

	GridCell gc_01=new GridCell();
	Rect r_01=new Rect(3,0,8,2);
	gc_01.setId(1);
	gc_01.setRect(r_01);
	suvGridPrimary.add(gc_01);

	GridCell gc_02=new GridCell();
	Rect r_02=new Rect(0,0,3,2);
	gc_02.setId(2);
	gc_02.setRect(r_02);
	suvGridPrimary.add(gc_02);

	GridCell gc_03=new GridCell();
	Rect r_03=new Rect(0,2,3,6);
	gc_03.setId(3);
	gc_03.setRect(r_03);
	suvGridPrimary.add(gc_03);

	GridCell gc_04=new GridCell();
	Rect r_04=new Rect(0,6,3,9);
	gc_04.setId(4);
	gc_04.setRect(r_04);
	suvGridPrimary.add(gc_04);

	GridCell gc_05=new GridCell();
	Rect r_05=new Rect(0,9,3,12);
	gc_05.setId(5);
	gc_05.setRect(r_05);
	suvGridPrimary.add(gc_05);

	GridCell gc_06=new GridCell();
	Rect r_06=new Rect(0,12,3,16);
	gc_06.setId(6);
	gc_06.setRect(r_06);
	suvGridPrimary.add(gc_06);

	GridCell gc_07=new GridCell();
	Rect r_07=new Rect(0,16,3,19);
	gc_07.setId(7);
	gc_07.setRect(r_07);
	suvGridPrimary.add(gc_07);

	GridCell gc_08=new GridCell();
	Rect r_08=new Rect(0,19,3,22);
	gc_08.setId(8);
	gc_08.setRect(r_08);
	suvGridPrimary.add(gc_08);

	GridCell gc_09=new GridCell();
	Rect r_09=new Rect(3,19,8,22);
	gc_09.setId(9);
	gc_09.setRect(r_09);
	suvGridPrimary.add(gc_09);

	GridCell gc_10=new GridCell();
	Rect r_10=new Rect(8,19,11,22);
	gc_10.setId(10);
	gc_10.setRect(r_10);
	suvGridPrimary.add(gc_10);

	GridCell gc_11=new GridCell();
	Rect r_11=new Rect(8,16,11,19);
	gc_11.setId(11);
	gc_11.setRect(r_11);
	suvGridPrimary.add(gc_11);

	GridCell gc_12=new GridCell();
	Rect r_12=new Rect(8,12,11,16);
	gc_12.setId(12);
	gc_12.setRect(r_12);
	suvGridPrimary.add(gc_12);

	GridCell gc_13=new GridCell();
	Rect r_13=new Rect(8,9,11,12);
	gc_13.setId(13);
	gc_13.setRect(r_13);
	suvGridPrimary.add(gc_13);

	GridCell gc_14=new GridCell();
	Rect r_14=new Rect(8,6,11,9);
	gc_14.setId(14);
	gc_14.setRect(r_14);
	suvGridPrimary.add(gc_14);

	GridCell gc_15=new GridCell();
	Rect r_15=new Rect(8,2,11,6);
	gc_15.setId(15);
	gc_15.setRect(r_15);
	suvGridPrimary.add(gc_15);

	GridCell gc_16=new GridCell();
	Rect r_16=new Rect(8,0,11,2);
	gc_16.setId(16);
	gc_16.setRect(r_16);
	suvGridPrimary.add(gc_16);

	GridCell gc_17=new GridCell();
	Rect r_17=new Rect(3,2,8,5);
	gc_17.setId(17);
	gc_17.setRect(r_17);
	suvGridPrimary.add(gc_17);

	GridCell gc_18=new GridCell();
	Rect r_18=new Rect(3,5,8,9);
	gc_18.setId(18);
	gc_18.setRect(r_18);
	suvGridPrimary.add(gc_18);

	GridCell gc_19=new GridCell();
	Rect r_19=new Rect(3,9,8,12);
	gc_19.setId(19);
	gc_19.setRect(r_19);
	suvGridPrimary.add(gc_19);

	GridCell gc_20=new GridCell();
	Rect r_20=new Rect(3,12,8,16);
	gc_20.setId(20);
	gc_20.setRect(r_20);
	suvGridPrimary.add(gc_20);

	GridCell gc_21=new GridCell();
	Rect r_21=new Rect(3,16,8,19);
	gc_21.setId(21);
	gc_21.setRect(r_21);
	suvGridPrimary.add(gc_21);
    }
    /**
     * SUV secondary layout for the narrower 9 by 22 grid. Cells 3 and 15 span rows 2-6 on each
     * side, while cells 4 and 14 shrink to 2 columns over rows 7-8.
     */
    private void buildSuvGridSecondary(){
	suvGridSecondary.clear();

	GridCell gc_01=new GridCell();
	Rect r_01=new Rect(3,0,6,2);
	gc_01.setId(1);
	gc_01.setRect(r_01);
	suvGridSecondary.add(gc_01);

	GridCell gc_02=new GridCell();
	Rect r_02=new Rect(0,0,3,2);
	gc_02.setId(2);
	gc_02.setRect(r_02);
	suvGridSecondary.add(gc_02);

	GridCell gc_03=new GridCell();
	Rect r_03=new Rect(0,2,3,7);
	gc_03.setId(3);
	gc_03.setRect(r_03);
	suvGridSecondary.add(gc_03);

	GridCell gc_04=new GridCell();
	Rect r_04=new Rect(0,7,2,9);
	gc_04.setId(4);
	gc_04.setRect(r_04);
	suvGridSecondary.add(gc_04);

	GridCell gc_05=new GridCell();
	Rect r_05=new Rect(0,9,2,12);
	gc_05.setId(5);
	gc_05.setRect(r_05);
	suvGridSecondary.add(gc_05);

	GridCell gc_06=new GridCell();
	Rect r_06=new Rect(0,12,2,15);
	gc_06.setId(6);
	gc_06.setRect(r_06);
	suvGridSecondary.add(gc_06);

	GridCell gc_07=new GridCell();
	Rect r_07=new Rect(0,15,3,20);
	gc_07.setId(7);
	gc_07.setRect(r_07);
	suvGridSecondary.add(gc_07);

	GridCell gc_08=new GridCell();
	Rect r_08=new Rect(0,20,2,22);
	gc_08.setId(8);
	gc_08.setRect(r_08);
	suvGridSecondary.add(gc_08);

	GridCell gc_09=new GridCell();
	Rect r_09=new Rect(2,20,7,22);
	gc_09.setId(9);
	gc_09.setRect(r_09);
	suvGridSecondary.add(gc_09);

	GridCell gc_10=new GridCell();
	Rect r_10=new Rect(7,20,9,22);
	gc_10.setId(10);
	gc_10.setRect(r_10);
	suvGridSecondary.add(gc_10);

	GridCell gc_11=new GridCell();
	Rect r_11=new Rect(6,15,9,20);
	gc_11.setId(11);
	gc_11.setRect(r_11);
	suvGridSecondary.add(gc_11);

	GridCell gc_12=new GridCell();
	Rect r_12=new Rect(7,12,9,15);
	gc_12.setId(12);
	gc_12.setRect(r_12);
	suvGridSecondary.add(gc_12);

	GridCell gc_13=new GridCell();
	Rect r_13=new Rect(7,9,9,12);
	gc_13.setId(13);
	gc_13.setRect(r_13);
	suvGridSecondary.add(gc_13);

	GridCell gc_14=new GridCell();
	Rect r_14=new Rect(7,7,9,9);
	gc_14.setId(14);
	gc_14.setRect(r_14);
	suvGridSecondary.add(gc_14);

	GridCell gc_15=new GridCell();
	Rect r_15=new Rect(6,2,9,7);
	gc_15.setId(15);
	gc_15.setRect(r_15);
	suvGridSecondary.add(gc_15);

	GridCell gc_16=new GridCell();
	Rect r_16=new Rect(6,0,9,2);
	gc_16.setId(16);
	gc_16.setRect(r_16);
	suvGridSecondary.add(gc_16);

	GridCell gc_17=new GridCell();
	Rect r_17=new Rect(3,2,6,7);
	gc_17.setId(17);
	gc_17.setRect(r_17);
	suvGridSecondary.add(gc_17);

	GridCell gc_18=new GridCell();
	Rect r_18=new Rect(2,7,7,9);
	gc_18.setId(18);
	gc_18.setRect(r_18);
	suvGridSecondary.add(gc_18);

	GridCell gc_19=new GridCell();
	Rect r_19=new Rect(2,9,7,12);
	gc_19.setId(19);
	gc_19.setRect(r_19);
	suvGridSecondary.add(gc_19);

	GridCell gc_20=new GridCell();
	Rect r_20=new Rect(2,12,7,15);
	gc_20.setId(20);
	gc_20.setRect(r_20);
	suvGridSecondary.add(gc_20);

	GridCell gc_21=new GridCell();
	Rect r_21=new Rect(3,15,6,20);
	gc_21.setId(21);
	gc_21.setRect(r_21);
	suvGridSecondary.add(gc_21);
    }

    /**
     * MPV primary layout on a 10 by 22 grid, with 3-column sides and a centre of columns 3 to 6.
     * For example, cell 18, Rect(3,3,7,8), covers 4 columns by 5 rows.
     */
    private void buildMpvGridPrimary(){
        mpvGridPrimary.clear();

        GridCell gc_01=new GridCell();
        Rect r_01=new Rect(3,0,7,1);
        gc_01.setId(1);
        gc_01.setRect(r_01);
        mpvGridPrimary.add(gc_01);

        GridCell gc_02=new GridCell();
        Rect r_02=new Rect(0,0,3,3);
        gc_02.setId(2);
        gc_02.setRect(r_02);
        mpvGridPrimary.add(gc_02);

        GridCell gc_03=new GridCell();
        Rect r_03=new Rect(0,3,3,5);
        gc_03.setId(3);
        gc_03.setRect(r_03);
        mpvGridPrimary.add(gc_03);

        GridCell gc_04=new GridCell();
        Rect r_04=new Rect(0,5,3,8);
        gc_04.setId(4);
        gc_04.setRect(r_04);
        mpvGridPrimary.add(gc_04);

        GridCell gc_05=new GridCell();
        Rect r_05=new Rect(0,8,3,12);
        gc_05.setId(5);
        gc_05.setRect(r_05);
        mpvGridPrimary.add(gc_05);

        GridCell gc_06=new GridCell();
        Rect r_06=new Rect(0,12,3,16);
        gc_06.setId(6);
        gc_06.setRect(r_06);
        mpvGridPrimary.add(gc_06);

        GridCell gc_07=new GridCell();
        Rect r_07=new Rect(0,16,3,20);
        gc_07.setId(7);
        gc_07.setRect(r_07);
        mpvGridPrimary.add(gc_07);

        GridCell gc_08=new GridCell();
        Rect r_08=new Rect(0,20,3,22);
        gc_08.setId(8);
        gc_08.setRect(r_08);
        mpvGridPrimary.add(gc_08);

        GridCell gc_09=new GridCell();
        Rect r_09=new Rect(3,20,7,22);
        gc_09.setId(9);
        gc_09.setRect(r_09);
        mpvGridPrimary.add(gc_09);

        GridCell gc_10=new GridCell();
        Rect r_10=new Rect(7,20,10,22);
        gc_10.setId(10);
        gc_10.setRect(r_10);
        mpvGridPrimary.add(gc_10);

        GridCell gc_11=new GridCell();
        Rect r_11=new Rect(7,16,10,20);
        gc_11.setId(11);
        gc_11.setRect(r_11);
        mpvGridPrimary.add(gc_11);

        GridCell gc_12=new GridCell();
        Rect r_12=new Rect(7,12,10,16);
        gc_12.setId(12);
        gc_12.setRect(r_12);
        mpvGridPrimary.add(gc_12);

        GridCell gc_13=new GridCell();
        Rect r_13=new Rect(7,8,10,12);
        gc_13.setId(13);
        gc_13.setRect(r_13);
        mpvGridPrimary.add(gc_13);

        GridCell gc_14=new GridCell();
        Rect r_14=new Rect(7,5,10,8);
        gc_14.setId(14);
        gc_14.setRect(r_14);
        mpvGridPrimary.add(gc_14);

        GridCell gc_15=new GridCell();
        Rect r_15=new Rect(7,3,10,5);
        gc_15.setId(15);
        gc_15.setRect(r_15);
        mpvGridPrimary.add(gc_15);

        GridCell gc_16=new GridCell();
        Rect r_16=new Rect(7,0,10,3);
        gc_16.setId(16);
        gc_16.setRect(r_16);
        mpvGridPrimary.add(gc_16);

        GridCell gc_17=new GridCell();
        Rect r_17=new Rect(3,1,7,3);
        gc_17.setId(17);
        gc_17.setRect(r_17);
        mpvGridPrimary.add(gc_17);

        GridCell gc_18=new GridCell();
        Rect r_18=new Rect(3,3,7,8);
        gc_18.setId(18);
        gc_18.setRect(r_18);
        mpvGridPrimary.add(gc_18);

        GridCell gc_19=new GridCell();
        Rect r_19=new Rect(3,8,7,12);
        gc_19.setId(19);
        gc_19.setRect(r_19);
        mpvGridPrimary.add(gc_19);

        GridCell gc_20=new GridCell();
        Rect r_20=new Rect(3,12,7,16);
        gc_20.setId(20);
        gc_20.setRect(r_20);
        mpvGridPrimary.add(gc_20);

        GridCell gc_21=new GridCell();
        Rect r_21=new Rect(3,16,7,20);
        gc_21.setId(21);
        gc_21.setRect(r_21);
        mpvGridPrimary.add(gc_21);
    }

    /**
     * MPV secondary layout, with the same 10 by 22 size and column split as the primary. The two
     * differ only in row boundaries; cell 17, for instance, now spans rows 1 to 5.
     */
    private void buildMpvGridSecondary(){
        mpvGridSecondary.clear();

        GridCell gc_01=new GridCell();
        Rect r_01=new Rect(3,0,7,1);
        gc_01.setId(1);
        gc_01.setRect(r_01);
        mpvGridSecondary.add(gc_01);

        GridCell gc_02=new GridCell();
        Rect r_02=new Rect(0,0,3,2);
        gc_02.setId(2);
        gc_02.setRect(r_02);
        mpvGridSecondary.add(gc_02);

        GridCell gc_03=new GridCell();
        Rect r_03=new Rect(0,2,3,6);
        gc_03.setId(3);
        gc_03.setRect(r_03);
        mpvGridSecondary.add(gc_03);

        GridCell gc_04=new GridCell();
        Rect r_04=new Rect(0,6,3,8);
        gc_04.setId(4);
        gc_04.setRect(r_04);
        mpvGridSecondary.add(gc_04);

        GridCell gc_05=new GridCell();
        Rect r_05=new Rect(0,8,3,12);
        gc_05.setId(5);
        gc_05.setRect(r_05);
        mpvGridSecondary.add(gc_05);

        GridCell gc_06=new GridCell();
        Rect r_06=new Rect(0,12,3,15);
        gc_06.setId(6);
        gc_06.setRect(r_06);
        mpvGridSecondary.add(gc_06);

        GridCell gc_07=new GridCell();
        Rect r_07=new Rect(0,15,3,20);
        gc_07.setId(7);
        gc_07.setRect(r_07);
        mpvGridSecondary.add(gc_07);

        GridCell gc_08=new GridCell();
        Rect r_08=new Rect(0,20,3,22);
        gc_08.setId(8);
        gc_08.setRect(r_08);
        mpvGridSecondary.add(gc_08);

        GridCell gc_09=new GridCell();
        Rect r_09=new Rect(3,20,7,22);
        gc_09.setId(9);
        gc_09.setRect(r_09);
        mpvGridSecondary.add(gc_09);

        GridCell gc_10=new GridCell();
        Rect r_10=new Rect(7,20,10,22);
        gc_10.setId(10);
        gc_10.setRect(r_10);
        mpvGridSecondary.add(gc_10);

        GridCell gc_11=new GridCell();
        Rect r_11=new Rect(7,15,10,20);
        gc_11.setId(11);
        gc_11.setRect(r_11);
        mpvGridSecondary.add(gc_11);

        GridCell gc_12=new GridCell();
        Rect r_12=new Rect(7,12,10,15);
        gc_12.setId(12);
        gc_12.setRect(r_12);
        mpvGridSecondary.add(gc_12);

        GridCell gc_13=new GridCell();
        Rect r_13=new Rect(7,8,10,12);
        gc_13.setId(13);
        gc_13.setRect(r_13);
        mpvGridSecondary.add(gc_13);

        GridCell gc_14=new GridCell();
        Rect r_14=new Rect(7,6,10,8);
        gc_14.setId(14);
        gc_14.setRect(r_14);
        mpvGridSecondary.add(gc_14);

        GridCell gc_15=new GridCell();
        Rect r_15=new Rect(7,2,10,6);
        gc_15.setId(15);
        gc_15.setRect(r_15);
        mpvGridSecondary.add(gc_15);

        GridCell gc_16=new GridCell();
        Rect r_16=new Rect(7,0,10,2);
        gc_16.setId(16);
        gc_16.setRect(r_16);
        mpvGridSecondary.add(gc_16);

        GridCell gc_17=new GridCell();
        Rect r_17=new Rect(3,1,7,6);
        gc_17.setId(17);
        gc_17.setRect(r_17);
        mpvGridSecondary.add(gc_17);

        GridCell gc_18=new GridCell();
        Rect r_18=new Rect(3,6,7,8);
        gc_18.setId(18);
        gc_18.setRect(r_18);
        mpvGridSecondary.add(gc_18);

        GridCell gc_19=new GridCell();
        Rect r_19=new Rect(3,8,7,12);
        gc_19.setId(19);
        gc_19.setRect(r_19);
        mpvGridSecondary.add(gc_19);

        GridCell gc_20=new GridCell();
        Rect r_20=new Rect(3,12,7,15);
        gc_20.setId(20);
        gc_20.setRect(r_20);
        mpvGridSecondary.add(gc_20);

        GridCell gc_21=new GridCell();
        Rect r_21=new Rect(3,15,7,20);
        gc_21.setId(21);
        gc_21.setRect(r_21);
        mpvGridSecondary.add(gc_21);
    }

    /**
     * Pickup primary layout on a 15 by 36 grid, the largest here. Only cells 4 and 14 reach
     * columns 0 and 14, so unit squares such as column 0, row 2 lie in no cell, and countCellHit
     * drops their hits.
     */
    private void buildPickupGridPrimary(){
	pickupGridPrimary.clear();

	GridCell gc_01=new GridCell();
	Rect r_01=new Rect(4,0,11,2);
	gc_01.setId(1);
	gc_01.setRect(r_01);
	pickupGridPrimary.add(gc_01);

	GridCell gc_02=new GridCell();
	Rect r_02=new Rect(1,0,4,4);
	gc_02.setId(2);
	gc_02.setRect(r_02);
	pickupGridPrimary.add(gc_02);

	GridCell gc_03=new GridCell();
	Rect r_03=new Rect(1,4,4,8);
	gc_03.setId(3);
	gc_03.setRect(r_03);
	pickupGridPrimary.add(gc_03);

	GridCell gc_04=new GridCell();
	Rect r_04=new Rect(0,8,4,13);
	gc_04.setId(4);
	gc_04.setRect(r_04);
	pickupGridPrimary.add(gc_04);

	GridCell gc_05=new GridCell();
	Rect r_05=new Rect(1,13,4,18);
	gc_05.setId(5);
	gc_05.setRect(r_05);
	pickupGridPrimary.add(gc_05);

	GridCell gc_06=new GridCell();
	Rect r_06=new Rect(1,18,4,24);
	gc_06.setId(6);
	gc_06.setRect(r_06);
	pickupGridPrimary.add(gc_06);

	GridCell gc_07=new GridCell();
	Rect r_07=new Rect(1,24,4,32);
	gc_07.setId(7);
	gc_07.setRect(r_07);
	pickupGridPrimary.add(gc_07);

	GridCell gc_08=new GridCell();
	Rect r_08=new Rect(1,32,4,36);
	gc_08.setId(8);
	gc_08.setRect(r_08);
	pickupGridPrimary.add(gc_08);

	GridCell gc_09=new GridCell();
	Rect r_09=new Rect(4,32,11,36);
	gc_09.setId(9);
	gc_09.setRect(r_09);
	pickupGridPrimary.add(gc_09);

	GridCell gc_10=new GridCell();
	Rect r_10=new Rect(11,32,14,36);
	gc_10.setId(10);
	gc_10.setRect(r_10);
	pickupGridPrimary.add(gc_10);

	GridCell gc_11=new GridCell();
	Rect r_11=new Rect(11,24,14,32);
	gc_11.setId(11);
	gc_11.setRect(r_11);
	pickupGridPrimary.add(gc_11);

	GridCell gc_12=new GridCell();
	Rect r_12=new Rect(11,18,14,24);
	gc_12.setId(12);
	gc_12.setRect(r_12);
	pickupGridPrimary.add(gc_12);

	GridCell gc_13=new GridCell();
	Rect r_13=new Rect(11,13,14,18);
	gc_13.setId(13);
	gc_13.setRect(r_13);
	pickupGridPrimary.add(gc_13);

	GridCell gc_14=new GridCell();
	Rect r_14=new Rect(11,8,15,13);
	gc_14.setId(14);
	gc_14.setRect(r_14);
	pickupGridPrimary.add(gc_14);

	GridCell gc_15=new GridCell();
	Rect r_15=new Rect(11,4,14,8);
	gc_15.setId(15);
	gc_15.setRect(r_15);
	pickupGridPrimary.add(gc_15);

	GridCell gc_16=new GridCell();
	Rect r_16=new Rect(11,0,14,4);
	gc_16.setId(16);
	gc_16.setRect(r_16);
	pickupGridPrimary.add(gc_16);

	GridCell gc_17=new GridCell();
	Rect r_17=new Rect(4,2,11,8);
	gc_17.setId(17);
	gc_17.setRect(r_17);
	pickupGridPrimary.add(gc_17);

	GridCell gc_18=new GridCell();
	Rect r_18=new Rect(4,8,11,13);
	gc_18.setId(18);
	gc_18.setRect(r_18);
	pickupGridPrimary.add(gc_18);

	GridCell gc_19=new GridCell();
	Rect r_19=new Rect(4,13,11,18);
	gc_19.setId(19);
	gc_19.setRect(r_19);
	pickupGridPrimary.add(gc_19);

	GridCell gc_20=new GridCell();
	Rect r_20=new Rect(4,18,11,24);
	gc_20.setId(20);
	gc_20.setRect(r_20);
	pickupGridPrimary.add(gc_20);

	GridCell gc_21=new GridCell();
	Rect r_21=new Rect(4,24,11,32);
	gc_21.setId(21);
	gc_21.setRect(r_21);
	pickupGridPrimary.add(gc_21);
    }
    /**
     * Pickup secondary layout for a 10 by 24 grid, built with the two-argument GridCell
     * constructor rather than the setters.
     */
    private void buildPickupGridSecondary(){
	pickupGridSecondary.clear();

	GridCell gc_01=new GridCell(1,new Rect(3,0,7,1));
	pickupGridSecondary.add(gc_01);

	GridCell gc_02=new GridCell(2,new Rect(0,0,3,2));
	pickupGridSecondary.add(gc_02);

	GridCell gc_03=new GridCell(3,new Rect(0,2,3,7));
	pickupGridSecondary.add(gc_03);

	GridCell gc_04=new GridCell(4,new Rect(0,7,2,9));
	pickupGridSecondary.add(gc_04);

	GridCell gc_05=new GridCell(5,new Rect(0,9,2,12));
	pickupGridSecondary.add(gc_05);

	GridCell gc_06=new GridCell(6,new Rect(0,12,2,16));
	pickupGridSecondary.add(gc_06);

	GridCell gc_07=new GridCell(7,new Rect(0,16,3,21));
	pickupGridSecondary.add(gc_07);

	GridCell gc_08=new GridCell(8,new Rect(0,21,2,24));
	pickupGridSecondary.add(gc_08);

	GridCell gc_09=new GridCell(9,new Rect(2,21,8,24));
	pickupGridSecondary.add(gc_09);

	GridCell gc_10=new GridCell(10,new Rect(8,21,10,24));
	pickupGridSecondary.add(gc_10);

	GridCell gc_11=new GridCell(11,new Rect(7,16,10,21));
	pickupGridSecondary.add(gc_11);

	GridCell gc_12=new GridCell(12,new Rect(8,12,10,16));
	pickupGridSecondary.add(gc_12);

	GridCell gc_13=new GridCell(13,new Rect(8,9,10,12));
	pickupGridSecondary.add(gc_13);

	GridCell gc_14=new GridCell(14,new Rect(8,7,10,9));
	pickupGridSecondary.add(gc_14);

	GridCell gc_15=new GridCell(15,new Rect(7,2,10,7));
	pickupGridSecondary.add(gc_15);

	GridCell gc_16=new GridCell(16,new Rect(7,0,10,2));
	pickupGridSecondary.add(gc_16);

	GridCell gc_17=new GridCell(17,new Rect(3,1,7,7));
	pickupGridSecondary.add(gc_17);

	GridCell gc_18=new GridCell(18,new Rect(2,7,8,9));
	pickupGridSecondary.add(gc_18);

	GridCell gc_19=new GridCell(19,new Rect(2,9,8,12));
	pickupGridSecondary.add(gc_19);

	GridCell gc_20=new GridCell(20,new Rect(2,12,8,16));
	pickupGridSecondary.add(gc_20);

	GridCell gc_21=new GridCell(21,new Rect(3,16,7,21));
	pickupGridSecondary.add(gc_21);
    }


    /**
     * Handles one stroke per down-up sequence. Returning true for every action, including
     * ACTION_DOWN, is what makes Android keep sending the gesture's MOVE and UP events to this
     * listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
	switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
		// The movement flag and all hit counts must be cleared before a new stroke, because
		// countCellHit only ever adds to counts.
		hasMoved = false;
		// Clears the shared state's car type on each new touch; this listener's own carType field
		// is left unchanged.
		CarDisplayState.getInstance().setCarType("");
		resetCellCounts();
		// Runs before the coordinates are stored because it creates overlayCanvas, which
		// ACTION_MOVE draws on. It also sets the pane sizes that submitSelection reads later.
		updateLayout();
		// prevX and prevY must hold the down point before startStroke runs, because startStroke
		// moves the path there.
		prevX = event.getX();
		prevY = event.getY();
		downX = event.getX();
		downY = event.getY();
		startStroke(event);
		break;

	    // X and Y are read once per event, so historical points batched into the event are neither
	    // drawn nor added to the path.
	    case MotionEvent.ACTION_MOVE:
		float mx = event.getX();
		float my = event.getY();
		// Example: down at (100,200) and a move to (120,230) give dy 30 > 25, so hasMoved flips.
		// Once true, it stays true for the rest of the gesture.
		if (!hasMoved && ( Math.abs(mx-downX)>25 || Math.abs(my-downY)>25 ) ) {
		    hasMoved = true;
		}
		// Each segment joins the previous point to this one, drawing the visible trail on the
		// overlay whether or not the path accepts the point.
		overlayCanvas.drawLine(prevX, prevY, mx, my, strokePaint);
		prevX = mx;
		prevY = my;
		// The bitmap changes underneath the ImageView without setImageBitmap being called again,
		// so the view must be told to redraw.
		drawView.invalidate();

		extendStroke(event);
		break;

	    case MotionEvent.ACTION_UP:
		// Closing joins the last point back to the down point, so the region used for hit testing
		// is enclosed even if the finger stopped short of its start.
		path.close();
		if (hasMoved) {
		    // Only a stroke that passed the movement threshold is stored and evaluated. The next
		    // ACTION_DOWN creates a new overlay bitmap, so the object stored here is not drawn on
		    // again by this listener.
		    CarDisplayState.getInstance().setCarBitmap(overlayBitmap);
		    submitSelection();
		}
		break;
	}
	return true;
    }

    /**
     * Zeroes every list, not only the active one, so switching carType or the bottom flag between
     * strokes cannot carry counts over.
     */
    private void resetCellCounts(){
	for(int i=0;i<mpvGridPrimary.size(); i++){
	    mpvGridPrimary.get(i).setHitCount(0);
	}
	for(int i=0;i<mpvGridSecondary.size(); i++){
	    mpvGridSecondary.get(i).setHitCount(0);
	}
	for(int i=0;i<suvGridPrimary.size(); i++){
	    suvGridPrimary.get(i).setHitCount(0);
	}
	for(int i=0;i<suvGridSecondary.size(); i++){
	    suvGridSecondary.get(i).setHitCount(0);
	}
	for(int i=0;i<sedanGridPrimary.size(); i++){
	    sedanGridPrimary.get(i).setHitCount(0);
	}
	for(int i=0;i<sedanGridSecondary.size(); i++){
	    sedanGridSecondary.get(i).setHitCount(0);
	}
	for(int i=0;i<hatchGridPrimary.size(); i++){
	    hatchGridPrimary.get(i).setHitCount(0);
	}
	for(int i=0;i<hatchGridSecondary.size(); i++){
	    hatchGridSecondary.get(i).setHitCount(0);
	}
	for(int i=0;i<pickupGridPrimary.size(); i++){
	    pickupGridPrimary.get(i).setHitCount(0);
	}
	for(int i=0;i<pickupGridSecondary.size(); i++){
	    pickupGridSecondary.get(i).setHitCount(0);
	}
    }
    /**
     * The new value sets the row and column counts only at the next ACTION_DOWN, but the switches
     * in submitSelection and countCellHit read it at ACTION_UP. Changing it in mid-stroke
     * therefore mixes two layouts.
     */
    public void setCarType(String carType) {
	this.carType = carType;
    }

    /**
     * Recomputes grid geometry from the scaled car bitmap and the drawing view's measured size.
     * The view must already be measured, because createOverlay builds a bitmap of that size, and
     * Bitmap.createBitmap throws for a width or height of 0.
     */
    public void updateLayout() {
	createOverlay();

	int intw = carBitmap.getWidth();
	int inth = carBitmap.getHeight();
	// The casts truncate: a 900 by 2200 bitmap at scale 0.5 gives norw 450 and norh 1100.
	int norw = (int) (intw*scale);
	int norh = (int) (inth*scale);
	// The subtraction and halving are int arithmetic done before the float assignment, so a
	// 1081-pixel view gives (1081-450)/2 = 315, not 315.5.
	offsetX = (drawView.getMeasuredWidth() - norw) / 2;
	// dpToPx converts the 23 dp gap with the device density; this value is then replaced further
	// down.
	offsetY = (drawView.getMeasuredHeight() - dpToPx(context,23) - norh) / 2;//减去顶部间隔
	// The counts must cover the largest right and bottom values among the active list's rects; SUV
	// primary cells, for example, reach column 11 and row 22. For MPV and HATCHBACK both branches
	// set the same values.
	switch (carType) {
	    case MPV:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    rowCount = 22;//row 行y轴
		    columnCount = 10;  //col 列x轴
		}
		else {//下
		    rowCount = 22;
		    columnCount = 10;
		}
		break;
	    case SUV:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    rowCount = 22;//row 行y轴
		    columnCount = 11;  //col 列x轴
		}
		else {//下
		    rowCount = 22;
		    columnCount = 9;
		}
		break;
	    case HATCHBACK:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    rowCount = 21;
		    columnCount = 9;
		}
		else {//下
		    rowCount = 21;
		    columnCount = 9;
		}
		break;
	    // Pickup's primary grid is much finer, at 15 by 36, while its secondary grid is 10 by 24.
	    case PICKUP:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    rowCount = 36;
		    columnCount = 15;
		}
		else{//下
		    rowCount = 24;
		    columnCount = 10;
		}
		break;
	    // Covers the sedan lists and any carType that matches no constant.
	    default:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    rowCount = 22;
		    columnCount = 9;
		}
		else{//下
		    rowCount = 22;
		    columnCount = 10;
		}
		break;
	}



	// With norw 450 and 11 columns, a pane is about 40.9 pixels wide; with norh 1100 and 22 rows,
	// a pane is 50 pixels high.
	paneWidth = (1.0f*norw)/(columnCount*1.0f);
	paneHeight = (1.0f*norh)/(rowCount*1.0f);

	// The grid is therefore anchored at paddingView's top padding rather than at the centred value
	// above, and the corner tests in submitSelection use this origin.
	offsetY = paddingView.getPaddingTop();//纵向偏移取 paddingView 的顶部 padding

	Log.d(LOG_TAG, "drawgrid intw : " + norw + ",inth : " + norh + ",mPaneWidth : " + paneWidth + ",mPaneHeight : " + paneHeight + ",mOffsetY : " + offsetY);
	// Redraws the view, which now shows the blank overlay set by createOverlay.
	drawView.invalidate();
    }

    /**
     * A new ARGB_8888 bitmap, starting transparent and sized to the drawing view, replaces the old
     * overlay in the view and so clears the previous stroke.
     */
    public void createOverlay() {
	overlayBitmap = Bitmap.createBitmap(drawView.getMeasuredWidth(), drawView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	overlayCanvas = new Canvas(overlayBitmap);
	drawView.setImageBitmap(overlayBitmap);
    }

    /**
     * Paints the unit grid in translucent green and outlines each cell of the active list in red
     * on the overlay. It uses the same offsets and pane sizes as hit testing, and expects norw and
     * norh to be the scaled bitmap size computed in updateLayout.
     */
    private void drawGrid(int norw, int norh, String carType) {
	Paint paint = new Paint();
	paint.setStrokeWidth(2);
	paint.setColor(0xFF00ff00);
	// setAlpha after setColor replaces the colour's full alpha with 155, so the lines are partly
	// see-through.
	paint.setAlpha(155);

	Paint mrkPnt = new Paint();
	mrkPnt.setStrokeWidth(5);
	// STROKE style makes drawRect outline each cell instead of filling it.
	mrkPnt.setStyle(Paint.Style.STROKE);
	mrkPnt.setColor(0xFFFF0000);

	// Uses <= so that columnCount+1 lines close both edges; 11 columns give 12 vertical lines.
	for(int i=0; i<=columnCount; i++){
	    overlayCanvas.drawLine(offsetX+0+i*paneWidth, offsetY + 0,offsetX+0+i*paneWidth, offsetY + norh, paint);
	}

	for(int y=0; y<=rowCount; y++){
	    overlayCanvas.drawLine(offsetX+0,offsetY + 0+y*paneHeight, offsetX + norw, offsetY + 0+y*paneHeight, paint);
	}

	RectF rectF = new RectF();
	List<GridCell> pickGrids=new ArrayList<>();
	switch (carType) {
	    case MPV:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(mpvGridPrimary);
		}
		else{//下
		    pickGrids.addAll(mpvGridSecondary);
		}
		break;
	    case SUV:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(suvGridPrimary);
		}
		else{//下
		    pickGrids.addAll(suvGridSecondary);
		}
		break;
	    case HATCHBACK:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(hatchGridPrimary);
		}
		else{//下
		    pickGrids.addAll(hatchGridSecondary);
		}
		break;
	    case PICKUP:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(pickupGridPrimary);
		}
		else{//下
		    pickGrids.addAll(pickupGridSecondary);
		}
		break;
	    default:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(sedanGridPrimary);
		}
		else{//下
		    pickGrids.addAll(sedanGridSecondary);
		}
		break;
	}

	// Converts grid-unit rects to pixels in the same way as the hit test. For example, left 3 with
	// pane width 40 and offsetX 315 gives x = 435.
	for(int j=0;j<pickGrids.size(); j++) {
	    Rect currRect = pickGrids.get(j).getRect();
	    rectF.left=offsetX+currRect.left*paneWidth;
	    rectF.top=offsetY+currRect.top*paneHeight;
	    rectF.right=offsetX+currRect.right*paneWidth;
	    rectF.bottom=offsetY+currRect.bottom*paneHeight;
	    overlayCanvas.drawRect(rectF,mrkPnt);
	}
    }

    /**
     * Starts the path at the down point. lastTouchX/Y take the same event position, so the first
     * move is measured from there.
     */
    private void startStroke(MotionEvent event) {
	path.reset();
	float mx = event.getX();
	float my = event.getY();
	lastTouchX = mx;
	lastTouchY = my;
	path.moveTo(prevX, prevY);//走向 Action_Down 时的原始起点
    }

    /**
     * A point is skipped when it moves less than one pixel on both axes from the last accepted
     * point, which keeps jitter out of the path. For example, after (100,200), the point
     * (100.4,200.7) is dropped and (101,200) is added.
     */
    private void extendStroke(MotionEvent event) {
	float mx = event.getX();
	float my = event.getY();
	float deltaX = Math.abs(mx - lastTouchX);//比较『去除错误点的影响』
	float deltaY = Math.abs(my - lastTouchY);//比较『去除错误点的影响』
	if (deltaX >= 1 || deltaY >= 1) {
	    path.lineTo(mx, my);
	    lastTouchX = mx;
	    lastTouchY = my;
	}
    }

    /**
     * Turns the closed path into a region and marks every unit square that touches it by a corner.
     * It then reports the cells whose hit ratio exceeds 0.1, ordered by ratio, through
     * resultCallback.
     */
    private void submitSelection() {
	RectF rectF = new RectF();
	// Passing true asks for exact bounds of the curve, which then serve as the clip for the
	// region.
	path.computeBounds(rectF, true);
	// Region.setPath needs a clip region; using the path's own bounds, truncated to int, keeps the
	// whole shape.
	pathRegion.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

	//格子任一角点落在圈选区域内即计一次命中
	for(int row=0; row<rowCount; row++){
	    // The loops run over unit squares, not GridCells, and rowCount and columnCount come from
	    // the last updateLayout.
	    for(int col=0; col<columnCount; col++){
		// Corners are tried top-left, top-right, bottom-right, then bottom-left, and continue
		// stops at the first one inside, so a square adds at most one hit. Neighbours share
		// corners, so one enclosed corner can count for up to four squares. Example: with offsetX
		// 315, offsetY 60 and panes of 40 by 50, the square at col 4, row 10 tests (475,560)
		// first.
		if(pathRegion.contains((int)(offsetX+col*paneWidth), (int)(offsetY+row*paneHeight))){
		    countCellHit(col, row);
		    continue;
		}
		if(pathRegion.contains((int)(offsetX+(col+1)*paneWidth), (int)(offsetY+row*paneHeight))){
		    countCellHit(col, row);
		    continue;
		}
		if(pathRegion.contains((int)(offsetX+(col+1)*paneWidth), (int)(offsetY+(row+1)*paneHeight))){
		    countCellHit(col, row);
		    continue;
		}
		if(pathRegion.contains((int)(offsetX+col*paneWidth), (int)(offsetY+(row+1)*paneHeight))){
		    countCellHit(col, row);
		    continue;
		}
	    }
	}
	Log.d(LOG_TAG, "CarOnTouchListener " + carType);
	// Uses the same selection as countCellHit; it must name the list that received the hits, or
	// every count read here would be 0.
	List<GridCell> pickGrids=new ArrayList<>();
	switch (carType) {
	    case MPV:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(mpvGridPrimary);
		}
		else{//下
		    pickGrids.addAll(mpvGridSecondary);
		}
		break;
	    case SUV:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(suvGridPrimary);
		}
		else{//下
		    pickGrids.addAll(suvGridSecondary);
		}
		break;
	    case HATCHBACK:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(hatchGridPrimary);
		}
		else{//下
		    pickGrids.addAll(hatchGridSecondary);
		}
		break;
	    case PICKUP:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(pickupGridPrimary);
		}
		else{//下
		    pickGrids.addAll(pickupGridSecondary);
		}
		break;
	    default:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(sedanGridPrimary);
		}
		else{//下
		    pickGrids.addAll(sedanGridSecondary);
		}
		break;
	}


	// Ids and ratios are built as parallel comma-terminated strings, so the n-th id pairs with the
	// n-th ratio.
	String result = "";
	String ratios = "";
	for(int j=0; j<pickGrids.size(); j++){
	    int pot = pickGrids.get(j).getHitCount();
	    if(pot>0){
		// Float division of the hits by the cell's getCellCount. For example, 3 hits over a count
		// of 20 gives 0.15, which passes the test below. 2 over 20 gives exactly 0.1f and is
		// dropped, because the test is strictly greater.
		float ratio = (float)pot/pickGrids.get(j).getCellCount();
		if(ratio>0.1f){
		    result += Integer.toString(pickGrids.get(j).getId())+",";
		    ratios += Float.toString(ratio) + ",";
		}
	    }
	}

	Log.d(LOG_TAG,"result = "+result);

	List gridVOS;

	// When no cell qualifies, an empty list goes to the callback without calling ResultParser, so
	// listeners still hear about every evaluated stroke.
	if(TextUtils.isEmpty(result)){
	    gridVOS = new ArrayList<>();
	}
	else {
	    String rankedIdsByRatio = rankIdsByRatio(result, ratios);
	    // ResultParser receives the ids as a comma-terminated string, highest ratio first, for
	    // example "17,3,".
	    gridVOS = ResultParser.parse(rankedIdsByRatio);
	}

	if(resultCallback!=null){
	    resultCallback.onCircleOver(gridVOS);
	}

    }

    //根据浮点型覆盖比例由大到小重新排序id
    private String rankIdsByRatio(String ids, String ratios){
	// Builds a new comma-terminated id string in descending order of ratio. String.split drops the
	// trailing empty entry, so "3,17," yields two ids. Example: ids "3,17," and ratios "0.25,0.5,"
	// sort to [0.25, 0.5]; walking down from the top, 0.5 matches index 1 and then 0.25 matches
	// index 0, giving "17,3,".
	String rdnIds="";
	String[] sltRatios = ratios.split(",");
	String[] sltIds = ids.split(",");
	// A second copy of the ratio strings, whose entries are overwritten as they are used, while
	// sltRatios supplies the values to sort.
	String[] tsratios = ratios.split(",");
	Float[] rankRatios = new Float[sltRatios.length];
	for(int i=0;i<sltRatios.length;i++){
	    rankRatios[i] = Float.parseFloat(sltRatios[i]);
	}
	Arrays.sort(rankRatios);
	for(int j=rankRatios.length-1;j>=0;j--){
	    for(int k=0;k<rankRatios.length;k++){
		// The match compares text, relying on Float.toString reproducing exactly the string that
		// submitSelection wrote for each float.
		if(tsratios[k].equals(Float.toString(rankRatios[j]))){
		    rdnIds = rdnIds + sltIds[k] + ",";
		    // Marks the entry as used; every real ratio is above 0.1, so this value can never
		    // match later. Equal ratios are all matched on the first pass of their value, keeping
		    // their original relative order, and the repeated sorted value then finds nothing.
		    tsratios[k] = "0.0001";
		}
	    }
	}
	return rdnIds;
    }

    /**
     * Finds the first cell in the active list whose rect contains unit square (col, row), with
     * right and bottom exclusive, and adds one hit to it. A square covered by no rect changes
     * nothing.
     */
    private void countCellHit(int col, int row){
	// addAll copies references, so pickGrids holds the same GridCell objects as the field list; k
	// only records which field list this is.
	List<GridCell> pickGrids=new ArrayList<>();
	// Values run from 1 to 10: pickup uses 9 and 10, and the default sedan lists use 7 and 8.
	int k=0;//标识当前使用的网格集合
	switch (carType) {
	    case MPV:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(mpvGridPrimary);
		    k=1;
		}
		else{//下
		    pickGrids.addAll(mpvGridSecondary);
		    k=2;
		}
		break;
	    case SUV:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(suvGridPrimary);
		    k=3;
		}
		else{//下
		    pickGrids.addAll(suvGridSecondary);
		    k=4;
		}
		break;
	    case HATCHBACK:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(hatchGridPrimary);
		    k=5;
		}
		else{//下
		    pickGrids.addAll(hatchGridSecondary);
		    k=6;
		}
		break;
	    case PICKUP:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(pickupGridPrimary);
		    k=9;
		}
		else{//下
		    pickGrids.addAll(pickupGridSecondary);
		    k=10;
		}
		break;
	    default:
		if(!CarDisplayState.getInstance().isBottomShown()) {//上
		    pickGrids.addAll(sedanGridPrimary);
		    k=7;
		}
		else{//下
		    pickGrids.addAll(sedanGridSecondary);
		    k=8;
		}
		break;
	}
	for(int i=0; i<pickGrids.size(); i++){
	    Rect currRect = pickGrids.get(i).getRect();
	    // Example: col 4, row 10 in SUV primary misses every earlier rect and first lands in cell
	    // 19, Rect(3,9,8,12), at index 18.
	    if(col>=currRect.left && col<currRect.right){
		if(row>=currRect.top && row<currRect.bottom){
		    switch (k) {
			case 1:
			    // Index i is valid for the field list because pickGrids copied that list in order.
			    mpvGridPrimary.get(i).setHitCount(mpvGridPrimary.get(i).getHitCount()+1);
			    break;
			case 2:
			    mpvGridSecondary.get(i).setHitCount(mpvGridSecondary.get(i).getHitCount()+1);
			    break;
			case 3:
			    suvGridPrimary.get(i).setHitCount(suvGridPrimary.get(i).getHitCount()+1);
			    break;
			case 4:
			    suvGridSecondary.get(i).setHitCount(suvGridSecondary.get(i).getHitCount()+1);
			    break;
			case 5:
			    hatchGridPrimary.get(i).setHitCount(hatchGridPrimary.get(i).getHitCount()+1);
			    break;
			case 6:
			    hatchGridSecondary.get(i).setHitCount(hatchGridSecondary.get(i).getHitCount()+1);
			    break;
			case 7:
			    sedanGridPrimary.get(i).setHitCount(sedanGridPrimary.get(i).getHitCount()+1);
			    break;
			case 8:
			    sedanGridSecondary.get(i).setHitCount(sedanGridSecondary.get(i).getHitCount()+1);
			    break;
			case 9:
			    pickupGridPrimary.get(i).setHitCount(pickupGridPrimary.get(i).getHitCount()+1);
			    break;
			case 10:
			    pickupGridSecondary.get(i).setHitCount(pickupGridSecondary.get(i).getHitCount()+1);
			    break;
		    }
		    // Stopping at the first match means that if a later rect overlapped this one, it would
		    // never receive the hit.
		    return;
		}
	    }
	}
    }

    /**
     * Must be called before the first ACTION_DOWN, because updateLayout reads it to size the grid.
     */
    public void setScale(float scale) {
	this.scale = scale;
    }

    /**
     * Both values are overwritten by updateLayout, which every ACTION_DOWN calls.
     */
    public void setOffset(float offsetX, float offsetY) {
	this.offsetX = offsetX;
	this.offsetY = offsetY;
    }

    /**
     * Labels matched against carType in each switch. The HATCHBACK and PICKUP values are non-ASCII
     * strings that must match the caller's text exactly.
     */
    private static final String MPV       = "MPV";
    private static final String SUV       = "SUV";
    private static final String HATCHBACK = "两厢5门";
    private static final String PICKUP    = "皮卡";

    /**
     * Rounds to the nearest pixel: 23 dp at density 1.5 is 34.5, and adding 0.5 before the cast
     * gives 35.
     */
    private int dpToPx(Context context, float dp) {
	final float scale = context.getResources().getDisplayMetrics().density;
	return (int)(dp * scale + 0.5f);
    }

}
