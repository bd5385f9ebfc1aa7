/*
 * Picks a camera preview size close to a wanted size and saves bitmaps as timestamped files in
 * external storage. findClosestPreviewSize returns an exact or the nearest supported size.
 * saveBitmap uses getFileExtension to name the file after the compression format.
 */
package com.nordania.carrepair.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for device specific functionality.
 */
public class ImageFileUtils {
    /**
     * bestPreviewSize 最佳的画面尺寸
     */
    public static Point findClosestPreviewSize(Camera.Parameters parameters, Point bestPreviewSize) {
        // A null argument returns null instead of a point.
        if (parameters == null || bestPreviewSize == null){
            return null ;
        }
        // The point's y is compared with the camera width and its x with the height. So a portrait
        // point such as (720, 1280) matches a 1280x720 size, which is returned as (1280, 720).
        int desiredHeight = bestPreviewSize.y;
        int desiredWidth = bestPreviewSize.x;

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == desiredHeight && size.height == desiredWidth) {
                return new Point(size.width, size.height);
            }
        }

        int newDX;
        int newDY;

        int dX;
        int dY;

        int bestX = 0;
        int bestY = 0;
        int diff = Integer.MAX_VALUE;
        // With no exact match, keeps the size with the smallest sum of width and height
        // differences, taking the first one on ties. For 1280x720 wanted, 1920x1080 scores 1000
        // and 960x540 scores 500, so 960x540 wins.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {

            newDX = size.width;
            newDY = size.height;

            dX = newDX - desiredHeight;
            dY = newDY - desiredWidth;
            int newDiff = Math.abs(dX) + Math.abs(dY);

            if (newDiff == 0) {
                bestX = newDX;
                bestY = newDY;
                break;
            } else if (newDiff < diff) {
                bestX = newDX;
                bestY = newDY;

                diff = newDiff;
            }

        }

        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }
        // Reached when no size with positive sides was kept, as with an empty list. Each side is
        // rounded down to a multiple of 8, so 1278 becomes 1272.
        return new Point(((desiredHeight >> 3) << 3), ((desiredWidth >> 3) << 3));
    }
    /**
     * 保存当前的照相返回的图片，如果成功返回它在手机中的地址
     * @param imageSave 保存的图形Bitmap
     * @param format 保存的图片的格式
     * @return 如果成功返回它在手机中的地址
     */
    public static String saveBitmap(Bitmap imageSave,Bitmap.CompressFormat format){
        String strFilePath = null;
        File path = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = sdf.format(new Date());
        // Files go into wtimage under the external storage root, named scv plus a yyyyMMdd_HHmmss
        // timestamp. Two saves in the same second therefore share a name, and the later one
        // replaces the earlier file.
        strFilePath = Environment.getExternalStorageDirectory().getPath()+"/wtimage/";
        path = new File(strFilePath);

        if(!path.exists()){
            path.mkdirs();
        }
        strFilePath += "scv"+timeStamp+"."+getFileExtension(format);
        path = new File(strFilePath);
        if(path.exists()){
            path.delete();
        }
        try {
            OutputStream out = new FileOutputStream(path) ;

            // Quality 90 matters for JPEG; PNG is lossless and ignores it. A false result still
            // flushes and closes the stream but returns null.
            if (!imageSave.compress(format,90,out)) {
                strFilePath = null;
            }
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            strFilePath = null;
        } catch (IOException e) {
            e.printStackTrace();
            strFilePath = null;
        }
        // null when opening or writing the file failed (e.g. storage unavailable or full).
        return strFilePath;
    }
    /**
     * 得到保存图片的格式
     */
    public static String getFileExtension(Bitmap.CompressFormat format){
        // Only JPEG is named jpg; every other format, WEBP included, is named png.
        switch (format){
            case JPEG:
                return "jpg";

            default:
                break;
        }
        return "png";
    }
}
