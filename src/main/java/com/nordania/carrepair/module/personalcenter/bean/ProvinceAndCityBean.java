/*
 * Nests CitysBean inside ProvinceAndCityBean, so cities are named through their province type.
 */
package com.nordania.carrepair.module.personalcenter.bean;

/**
 * A province of the profile's area choice, and its cities.
 */
public class ProvinceAndCityBean {

    public static class CitysBean {
    }
}
