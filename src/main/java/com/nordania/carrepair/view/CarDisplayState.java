/*
 * Process-wide holder, created lazily, for drawing state: the car type, whether the bottom image
 * is showing, and a bitmap slot; DrawPartView writes the bottom flag and clears the bitmap when it
 * builds or slides its views.
 */
package com.nordania.carrepair.view;

import android.graphics.Bitmap;

//画车视图共享的显示状态
class CarDisplayState {
    private String carType;

    /**
     * These values must match the body strings exactly, since DrawPartView switches on them;
     * anything else gets the default images.
     */
    public interface CarTypeConstants {
        String mpvType = "MPV";
        String suvType = "SUV";
        String twoBoxFiveDoorType = "两厢5门";
        String pickupType = "皮卡";
    }

    private boolean bottomShown = false;

    private volatile static CarDisplayState instance = null;

    private CarDisplayState() {
    }

    public static CarDisplayState getInstance() {
        if (instance == null) {
            synchronized (CarDisplayState.class) {
                if (instance == null) {
                    instance = new CarDisplayState();
                }
            }
        }
        return instance;
    }

    public boolean isBottomShown() {
        return bottomShown;
    }

    public void setBottomShown(boolean bottomShown) {
        this.bottomShown = bottomShown;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    private Bitmap carBitmap;

    public void setCarBitmap(Bitmap bitmap) {
        carBitmap = bitmap;
    }
}
