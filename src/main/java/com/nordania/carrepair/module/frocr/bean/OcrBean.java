/*
 * A plain mutable holder for one recognised VIN, which is the value OcrCache keeps after a
 * successful recognition.
 */
package com.nordania.carrepair.module.frocr.bean;

/**
 * The VIN that the server recognised on a photo.
 */
public class OcrBean {
    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
