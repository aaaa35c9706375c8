/*
 * Tests whether a coordinate lies inside a polygon by counting how many polygon edges cross a ray
 * from the point. Latitude and longitude are treated as plain x-y values.
 */
package com.obtalor.baseutils.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class PointUtils {

    /**
     * Ray casting: whether (lat, lng) lies inside the polygon given by its corner points. Fewer
     * than three points never contain anything.
     */
    public static boolean isPointInPolygon(double lat, double lng, List<LatLng> polygon) {
        if (polygon == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        int n = polygon.size();
        // j trails i by one and starts at the last corner, so the closing edge from the last
        // corner back to the first is tested too.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            // A null corner skips the edges that touch it instead of failing.
            if (a == null || b == null) {
                continue;
            }
            // Only edges whose ends lie on opposite sides of lng count, so their longitudes differ
            // and the division never divides by zero. Example with (lat,lng) corners
            // (0,0),(0,10),(10,10),(10,0) and the point (5,5): the two edges crossing lng 5 lie at
            // lat 0 and lat 10, only lat 10 is above 5, so inside flips once to true.
            if ((a.longitude > lng) != (b.longitude > lng)
                    && lat < (b.latitude - a.latitude) * (lng - a.longitude) / (b.longitude - a.longitude) + a.latitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
