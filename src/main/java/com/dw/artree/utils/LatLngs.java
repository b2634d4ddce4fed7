package com.dw.artree.utils;

/**
 * Distances between points on the earth.
 */
public class LatLngs {

    /** A distance in metres as text: metres below one kilometre, else kilometres with one decimal. */
    public static String getDistanceText(float distance) {
        if (distance < 1000) {
            return (int) distance + "m";
        }
        return String.format("%.1fkm", distance / 1000);
    }

    /**
     * The box around a point that reaches raidus metres in every direction:
     * {minLat, minLng, maxLat, maxLng}.
     */
    public static double[] GetAround(double lat, double lng, int raidus) {
        double degree = (24901 * 1609) / 360.0;
        double dpmLat = 1 / degree;
        double radiusLat = dpmLat * raidus;
        double mpdLng = degree * Math.cos(Math.toRadians(lat));
        double radiusLng = (1 / mpdLng) * raidus;
        return new double[]{lat - radiusLat, lng - radiusLng, lat + radiusLat, lng + radiusLng};
    }
}
