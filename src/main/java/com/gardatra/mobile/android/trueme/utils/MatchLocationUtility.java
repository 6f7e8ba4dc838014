/*
 * Compares two coordinate pairs given as decimal strings. Location.distanceBetween supplies the
 * distance in meters, which is then either tested against a range or returned.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.location.Location;

public class MatchLocationUtility {

    /**
     * Returns true only when the distance is strictly below the range, and a range of 0 means 200
     * m. For example, points 150 m apart match with range 0 but not with range 100. Unparseable or
     * null coordinates return false.
     */
    public static boolean isGeoRangeMatched(String lat1, String lng1,
                                   String lat2, String lng2, int rangeInMeters) {
        float meters;
        rangeInMeters = (rangeInMeters == 0) ? 200 : rangeInMeters;
        try {
            float[] distance = new float[1];
            Location.distanceBetween(Double.parseDouble(lat1), Double.parseDouble(lng1),
                    Double.parseDouble(lat2), Double.parseDouble(lng2), distance);
            meters = distance[0];

            if (meters < rangeInMeters) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * Returns the distance in meters whatever the range; a parse failure returns 0f.
     */
    public static float getDistance(String lat1, String lng1, String lat2, String lng2, int rangeInMeters) {
        try {
            float meters;
            rangeInMeters = (rangeInMeters == 0) ? 200 : rangeInMeters;
            float[] distance = new float[1];
            Location.distanceBetween(Double.parseDouble(lat1), Double.parseDouble(lng1),
                    Double.parseDouble(lat2), Double.parseDouble(lng2), distance);
            meters = distance[0];

            if (meters < rangeInMeters) {
                return distance[0];
            } else {
                return distance[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0f;
        }
    }

    /**
     * Returns the distance in meters. On a parse failure, distance[0] keeps the new array's
     * default of 0f, and that value is returned.
     */
    public static float getGeoRange(String lat1, String lng1, String lat2, String lng2, int rangeInMeters) {
        float meters;
        float[] distance = new float[1];
        rangeInMeters = (rangeInMeters == 0) ? 200 : rangeInMeters;
        try {
            Location.distanceBetween(Double.parseDouble(lat1), Double.parseDouble(lng1),
                    Double.parseDouble(lat2), Double.parseDouble(lng2), distance);
            meters = distance[0];
            if (meters < rangeInMeters) {
                return distance[0];
            } else {
                return distance[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distance[0];
    }

}
