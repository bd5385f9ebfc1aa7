/*
 * Process-wide singleton that carries a vehicle bitmap and MJVehicleBean between screens. The
 * constructor calls reset, so vehicleBean starts as an empty MJVehicleBean rather than null.
 */
package com.nordania.carrepair.module.vehicle.cache;

import android.graphics.Bitmap;

import com.nordania.carrepair.model.vinquery.MJVehicleBean;

//车辆缓存池
public class VehicleCache {

    private static volatile VehicleCache instance;

    private VehicleCache() {
        reset();
    }

    /**
     * Double-checked locking on the class, with the volatile field; only the first call constructs
     * and resets the instance.
     */
    public static VehicleCache getInstance() {
        if (instance == null) {
            synchronized (VehicleCache.class) {
                if (instance == null) {
                    instance = new VehicleCache();
                }
            }
        }
        return instance;
    }

    private Bitmap bitmap = null;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private MJVehicleBean vehicleBean;

    public MJVehicleBean getVehicleBean() {
        return vehicleBean;
    }

    public void setVehicleBean(MJVehicleBean vehicleBean) {
        this.vehicleBean = vehicleBean;
    }

    /**
     * Clears the bitmap and replaces the bean with a new empty one, never leaving vehicleBean
     * null.
     */
    public void reset() {
        bitmap = null;
        vehicleBean = new MJVehicleBean();
    }
}
