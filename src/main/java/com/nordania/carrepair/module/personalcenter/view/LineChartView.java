/*
 * Draws a line chart from a map of labels to values and lets a tap highlight one point with a
 * value tooltip. onSizeChanged fixes three corner points of the plot area. Each onDraw uses them
 * to draw the axes, the x labels, four dashed grid lines, the polyline and the point markers, in
 * that order. drawLines rebuilds the shared pointInfos list, and drawPoints then reads it to pick
 * the tapped point. setData and a lifted finger both trigger a redraw.
 */
package com.nordania.carrepair.module.personalcenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.bean.PointInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @描述：绘制折线图
 */
public class LineChartView extends View {

    // 坐标轴颜色
    private static final String AXIS_COLOR = "#DADFE6";
    // 栅格线颜色
    private static final String GRID_COLOR = "#DADFE6";
    // 标签字体颜色
    private static final String LABEL_COLOR = "#AAAEB3";
    // 曲线颜色
    private static final String LINE_COLOR = "#FF6700";
    // 高亮颜色
    private static final String HIGHLIGHT_COLOR = "#FF6700";
    // 文字高亮颜色
    private static final String TEXT_COLOR = "#FFFFFF";

    // 内边距值
    private static final int PADDING_X = 30;
    private static final int PADDING_Y = 30;

    private static final String TAG = LineChartView.class.getSimpleName();

    // 待显示数据集合
    private Map<String, Double> data = null;
    // 坐标计算坐标系的原点
    private Point originPoint = null;
    // 坐标计算坐标系的上点
    private Point topPoint = null;
    // 坐标计算坐标系的右点
    private Point rightPoint = null;

    // 控件绘制区域宽高
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Single Paint shared by every draw step; each step sets the color, style, text size or path
     * effect it needs, and whatever it leaves carries into the next step.
     */
    private Paint paint = null;

    /**
     * Screen position and value of each entry, rebuilt by drawLines on every draw and read by
     * drawPoints in the same pass.
     */
    private List<PointInfo> pointInfos = new ArrayList<>();
    private Bitmap defaultBitmap = null;
    private Bitmap selectedBitmap = null;
    /**
     * Last touch position; null until the first touch, and kept across redraws and setData, so the
     * same x stays selected.
     */
    private Point touchPoint = null;

    public LineChartView(Context context) {
        super(context);
        initPaint();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(LABEL_COLOR));
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.e(TAG, "onMeasure:");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w - getPaddingLeft() - getPaddingRight();
        viewHeight = h - getPaddingBottom() - getPaddingTop();

        // For a 720 x 400 view with no padding: origin (30, 310), top (30, 30), right (660, 310),
        // so the x axis is 630 px long and the y axis 280 px, leaving 90 px below the x axis for
        // the labels.
        originPoint = new Point(PADDING_X, viewHeight - PADDING_Y * 2 - 30);
        topPoint = new Point(PADDING_X, PADDING_Y);
        rightPoint = new Point(viewWidth - PADDING_X * 2, viewHeight - PADDING_Y * 2 - 30);

        Log.e(TAG, "onSizeChanged:");
        Log.e(TAG, "mViewWidth:" + viewWidth);
        Log.e(TAG, "mViewHeight:" + viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawLines must run before drawPoints because it fills pointInfos, and after drawGrid so
        // it can clear the dash effect left on the shared paint. Every step reads the corner
        // points, so onSizeChanged must have run first.
        super.onDraw(canvas);

        Log.e(TAG, "onDraw:");

        // 绘制坐标轴
        drawAxes(canvas);

        // 绘制坐标轴标签
        drawLabels(canvas);

        // 绘制栅格线
        drawGrid(canvas);

        // 绘制曲线
        drawLines(canvas);

        // 绘制点
        drawPoints(canvas);
    }

    /**
     * 绘制平面直角坐标系
     */
    private void drawAxes(Canvas canvas) {
        // 设置坐标轴颜色
        paint.setColor(Color.parseColor(AXIS_COLOR));
        // 绘制y轴和x轴
        canvas.drawLine(originPoint.x, originPoint.y, topPoint.x, topPoint.y, paint);
        canvas.drawLine(originPoint.x, originPoint.y, rightPoint.x, rightPoint.y, paint);
    }

    /**
     * 绘制标签
     */
    private void drawLabels(Canvas canvas) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // 设置画笔属性
        paint.setColor(Color.parseColor(LABEL_COLOR));
        paint.setTextSize(26);
        paint.setStyle(Paint.Style.FILL);
        // 计算起点
        int offset = 0;
        // Labels start 15 px left of the origin and 40 px below the x axis, in the map's iteration
        // order; for the 630 px axis each next label moves 630 / 6 - 4 = 101 px right.
        Point startPoint = new Point(originPoint.x - PADDING_Y / 2, originPoint.y + PADDING_Y + 10);
        int length = rightPoint.x - originPoint.x;
        Iterator<Map.Entry<String, Double>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Double> entry = iterator.next();
            canvas.drawText(entry.getKey(), startPoint.x + offset, startPoint.y, paint);
            // 增加间隔
            offset += (length / 6 - (4));
        }
    }

    /**
     * 绘制格栅线
     */
    private void drawGrid(Canvas canvas) {
        // 绘制虚线
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // 设置宽度
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor(GRID_COLOR));
        // 虚线效果
        PathEffect effect = new DashPathEffect(new float[]{20, 10}, 10);
        // Dashes are 20 px drawn and 10 px gap, starting 10 px into the pattern; the effect stays
        // on the paint until drawLines clears it.
        paint.setPathEffect(effect);
        Path path = new Path();

        // 四条虚线
        int length = originPoint.y - topPoint.y;
        // 顶部虚线
        path.moveTo(originPoint.x, topPoint.y);
        // With the 280 px y axis the four lines fall at y = 30, 100, 170 and 240; none is drawn on
        // the x axis itself.
        path.lineTo(rightPoint.x, topPoint.y);
        canvas.drawPath(path, paint);
        // 中上虚线
        path.moveTo(originPoint.x, topPoint.y + length / 4);
        path.lineTo(rightPoint.x, topPoint.y + length / 4);
        canvas.drawPath(path, paint);
        // 中间虚线
        path.moveTo(originPoint.x, topPoint.y + length / 4 * 2);
        path.lineTo(rightPoint.x, topPoint.y + length / 4 * 2);
        canvas.drawPath(path, paint);
        // 中下虚线
        path.moveTo(originPoint.x, topPoint.y + length / 4 * 3);
        path.lineTo(rightPoint.x, topPoint.y + length / 4 * 3);
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制数据点
     */
    private void drawPoints(Canvas canvas) {
        // 绘制实心点
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(LINE_COLOR));
        paint.setStyle(Paint.Style.FILL);
        // 去除特效
        paint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
        // 加载图片
        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_default);
        }
        if (selectedBitmap == null) {
            selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_selected);
        }
        int touchX = touchPoint == null ? -1 : touchPoint.x;
        // Half the gap between points (axis length / 6), so a touch can match at most one point:
        // for a 630 px axis the gap is 105 px and a touch must land within 52 px of a point's x;
        // -1 (no touch) never matches.
        int radiusX = (rightPoint.x - originPoint.x) / 12;
        PointInfo selectedInfo = null;
        for (PointInfo pointInfo : pointInfos) {
            Point point = pointInfo.getPoint();
            // A point on the x axis, which a value of zero or less gives, is drawn as a 5 px dot
            // and cannot be selected.
            if (point.y >= originPoint.y) {
                canvas.drawCircle(point.x, point.y, 5, paint);
            } else {
                if (touchX > 0 && (Math.abs(point.x - touchX) < radiusX)) {
                    canvas.drawBitmap(selectedBitmap, point.x - defaultBitmap.getWidth() / 2,
                            point.y - defaultBitmap.getHeight() / 2, paint);
                    selectedInfo = pointInfo;
                } else {
                    canvas.drawBitmap(defaultBitmap, point.x - defaultBitmap.getWidth() / 2,
                            point.y - defaultBitmap.getHeight() / 2, paint);
                }
            }
        }

        // 绘制高亮框
        drawTooltip(canvas, selectedInfo);
    }

    /**
     * 绘制高亮框
     */
    private void drawTooltip(Canvas canvas, PointInfo selectedInfo) {
        if (selectedInfo == null) {
            return;
        }
        // 绘制矩形
        Point pointValue = selectedInfo.getPoint();
        paint.setColor(Color.parseColor(HIGHLIGHT_COLOR));
        paint.setTextSize(32);
        paint.setStyle(Paint.Style.FILL);

        // Two decimals, e.g. 12.5 is shown as 12.50.
        DecimalFormat format = new DecimalFormat("#.00");
        String text = format.format(selectedInfo.getPointValue());
        int textWidth = measureTextWidth(paint, text);
        int rect_padding = 20;

        // 根据文字长度重新设置关键点的坐标
        int offsetX = 0;
        // offsetX slides the box, text width plus 20 px, back inside the axis range: for a 60 px
        // text the half-width is 40, so a point at x = 30 gives a left edge of -10 and offsetX =
        // 30 - (-10) = 40, placing the box from 30 to 110. The right-edge test runs second, so it
        // wins if both apply.
        if (pointValue.x - (textWidth + rect_padding) / 2 <= originPoint.x) {
            offsetX = originPoint.x - (pointValue.x - (textWidth + rect_padding) / 2);
        }
        if (pointValue.x + (textWidth + rect_padding) / 2 > rightPoint.x) {
            offsetX = rightPoint.x - (pointValue.x + (textWidth + rect_padding) / 2);
        }

        // The box spans from 87 px to 35 px above the point; the pointer triangle below runs from
        // there down to its tip 25 px above the point, and the text baseline sits 50 px above it.
        canvas.drawRect(pointValue.x - (textWidth + rect_padding) / 2 + offsetX, pointValue.y - 62 - 25,
                pointValue.x + (textWidth + rect_padding) / 2 + offsetX, pointValue.y - 10 - 25, paint);

        Path path = new Path();
        Point leftPoint = new Point(pointValue.x - 10, pointValue.y - 10 - 25);
        Point rightPoint = new Point(pointValue.x + 10, pointValue.y - 10 - 25);
        Point bottomPoint = new Point(pointValue.x, pointValue.y - 25);

        // When the pointer's 20 px base would cross an axis end, that base corner moves to the box
        // edge and the tip to 1 px inside it, so the pointer sits at the box's corner;
        // this.rightPoint is the field, shadowed by the local rightPoint.
        if (leftPoint.x < originPoint.x) {
            leftPoint.x = (pointValue.x - (textWidth + rect_padding) / 2 + offsetX);
            bottomPoint.x = pointValue.x - (textWidth + rect_padding) / 2 + offsetX + 1;
        }

        if (rightPoint.x > this.rightPoint.x) {
            rightPoint.x = (pointValue.x + (textWidth + rect_padding) / 2 + offsetX);
            bottomPoint.x = pointValue.x + (textWidth + rect_padding) / 2 + offsetX - 1;
        }

        path.moveTo(leftPoint.x, leftPoint.y);// 此点为多边形的起点
        path.lineTo(bottomPoint.x, bottomPoint.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);

        // 绘制文字
        Point textPoint = new Point(pointValue.x - textWidth / 2 + offsetX, pointValue.y - 50);
        paint.setColor(Color.parseColor(TEXT_COLOR));
        canvas.drawText(text, textPoint.x, textPoint.y, paint);
    }

    /**
     * Sums each character's width rounded up, so the result can exceed the exact width by under a
     * pixel per character; null or empty text gives 0.
     */
    private int measureTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }

    /**
     * 绘制线条
     */
    private void drawLines(Canvas canvas) {
        if (data == null) {
            // No points are left to draw or select.
            pointInfos.clear();
            return;
        }
        // 计数最大值
        double maxValue = 0;
        Iterator<Map.Entry<String, Double>> iterator1 = data.entrySet().iterator();
        while (iterator1.hasNext()) {
            Map.Entry<String, Double> entry = iterator1.next();
            double value = entry.getValue();
            if (value > maxValue) {
                maxValue = value;
            }
        }

        int offset = 0;
        int length = rightPoint.x - originPoint.x;
        // Cleared just before refilling so points from earlier data never reach drawPoints; an
        // empty map leaves it empty, so nothing is drawn or selectable.
        pointInfos.clear();
        Iterator<Map.Entry<String, Double>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Double> entry = iterator.next();
            double value = entry.getValue();
            // 计算点的坐标
            int x = originPoint.x + offset * (length / 6);
            // Entries sit at index times length / 6, so seven of them span the axis from origin to
            // rightPoint. maxValue starts at 0, so the largest positive value sets the scale and
            // rises to three quarters of the axis height. With the 280 px axis and a maximum of
            // 200, a value of 100 gives 210 * 0.5 = 105, so y = 310 - 105 = 205.
            int y = originPoint.y - (int) (((originPoint.y - topPoint.y) / 4 * 3) * (value / maxValue));
            Point point = new Point(x, y);
            PointInfo pointInfo = new PointInfo(point, value);
            pointInfos.add(pointInfo);
            offset++;
        }

        // 设置画笔颜色
        paint.setColor(Color.parseColor(LINE_COLOR));
        // The grid's dash effect is still on the shared paint; the line is solid.
        paint.setPathEffect(null);
        // 遍历集合 绘制线段
        Point lastPoint = null;
        for (PointInfo pointInfo : pointInfos) {
            Point point = pointInfo.getPoint();
            if (lastPoint != null) {
                canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
            }
            lastPoint = point;
        }
    }

    /**
     * 设置数据
     */
    public void setData(Map<String, Double> data) {
        // Keeps the caller's map itself, so later changes to it show on the next redraw, where
        // drawLines recomputes the points.
        this.data = data;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so the view keeps receiving the gesture after ACTION_DOWN;
        // only ACTION_UP redraws, so the lift position decides which point is selected.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint = new Point((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchPoint = new Point((int) event.getX(), (int) event.getY());
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
