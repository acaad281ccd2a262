/*
 * Static geometry helpers for GPS check-in. In correctToFence, findFenceIndex first picks the
 * first fence whose ring just outside its radius contains the point. bearingDegrees then gives the
 * direction from that fence's center to the point, and computeDestination walks from the center
 * along that direction for a shorter distance, which pulls the point into the fence. toKDLocation
 * turns a map POI into the app's location type, and buildStaticMapUrl builds a static map URL for
 * a location. The class keeps no state.
 */
package com.galvonex.checkin.helper;

import com.melvenix.android.util.UrlUtils;
import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.galvonex.checkin.data.DGpsAttendSetsBean;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;

import java.util.List;

public final class GpsUtils {
    /**
     * 根据Gps考勤地点设置，将围栏附近的GPS坐标向考勤地点矫正
     *
     * @param locations    考勤地点列表
     * @param toCorrectGps 待矫正的考勤坐标
     * @param context      当前Activity
     * @param withLoading  矫正时是否通知主页Activity
     * @return 矫正后的GPS坐标
     */
    public static LatLng correctToFence(List<DGpsAttendSetsBean> locations, LatLng toCorrectGps,
                                        Activity context, boolean withLoading) {
        // Null or empty input is handed back unchanged, so no correction is attempted.
        if (toCorrectGps == null || locations == null || locations.size() <= 0) {
            return toCorrectGps;
        }

        // Only a point in the band just outside a fence qualifies, so points inside every fence or
        // far from all fences get -1 and are returned as they are.
        int fenceIndex = findFenceIndex(toCorrectGps, locations);
        if (fenceIndex >= 0) {
            // The home page is notified only when a correction actually happens and the caller
            // asked for it; any other Activity type is ignored.
            if (withLoading && context instanceof DailyAttendHomePageActivity) {
                ((DailyAttendHomePageActivity)context).onGpsCorrected();
            }

            //将定位点沿围栏中心方向拉近，调整后的点距离围栏中心的距离为 当前距离-r/2（不大于0时取r）
            double fenceLat = locations.get(fenceIndex).getLat();
            double fenceLng = locations.get(fenceIndex).getLng();
            LatLng fenceCenter = new LatLng(fenceLat, fenceLng);
            double offset = locations.get(fenceIndex).getOffset();

            //计算围栏中心指向待矫正点的方位角
            double bearing = bearingDegrees(fenceLat, fenceLng,
                                            toCorrectGps.latitude, toCorrectGps.longitude);
            double lineDistance = AMapUtils.calculateLineDistance(toCorrectGps, fenceCenter);
            // The new distance from the center is the old distance minus half the radius. For
            // example, with radius 100 and a point 130 m away, which is inside the 100 to 150
            // band, dist = 130 - 50 = 80, so the point lands 80 m from the center, inside the
            // fence.
            double dist = (lineDistance - offset * 0.5) <= 0 ? offset : (lineDistance - offset * 0.5);
            // The walk starts from the fence center, not from the raw point, so the result keeps
            // the point's direction from the center and changes only its distance.
            LatLng targetPos = computeDestination(fenceLng, fenceLat, bearing, dist);

            return targetPos;
        } else {
            return toCorrectGps;
        }
    }

    /**
     * 将PoiItem转换为KDLocation
     * @param poiItem 地点信息
     * @return 转换后的位置
     */
    public static KDLocation toKDLocation(PoiItem poiItem) {
        KDLocation KDLocation = new KDLocation();
        KDLocation.setCity(poiItem.getCityName());
        KDLocation.setProvince(poiItem.getProvinceName());
        KDLocation.setDistrict(poiItem.getAdName());
        KDLocation.setFeatureName(poiItem.getTitle());
        KDLocation.setLatitude(poiItem.getLatLonPoint().getLatitude());
        KDLocation.setLongitude(poiItem.getLatLonPoint().getLongitude());

        // The address joins province, city, district and snippet with no separators and skips
        // empty parts; if all four are empty, the address is an empty string.
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
            address.append(poiItem.getProvinceName());
        }
        if (!TextUtils.isEmpty(poiItem.getCityName())) {
            address.append(poiItem.getCityName());
        }
        if (!TextUtils.isEmpty(poiItem.getAdName())) {
            address.append(poiItem.getAdName());
        }
        if (!TextUtils.isEmpty(poiItem.getSnippet())) {
            address.append(poiItem.getSnippet());
        }
        KDLocation.setAddress(address.toString());
        return KDLocation;
    }

    /**
     * 生成位置对应的静态图连接
     *
     * @param poiItem 位置
     * @return 静态图URL
     */
    public static String buildStaticMapUrl(KDLocation poiItem, int mapWidth, int mapHeight) {
        // The marker takes longitude before latitude, and the size is written as width*height.
        // The map service is reached on the app's host setting, like the app's other hosts.
        return UrlUtils.buildUrl("v3/staticmap?")
               + "key=YOUR_AMAP_KEY&"
               + "markers=large,0xffa500,A:" + poiItem.getLongitude() + "," + poiItem.getLatitude()
               + "&zoom=17&"
               + "size=" + mapWidth + "*" + mapHeight;
    }

    /**
     * Scans the fences in list order and returns the first whose center is more than its radius
     * away but less than one and a half radii, rounded to a whole number. For example, radius 100
     * gives the band (100, 150), so a point 120 m away matches and points at 90 m or 160 m do not.
     * Null entries and fences with a non-positive radius are skipped.
     */
    private static int findFenceIndex(LatLng curLocation, List<DGpsAttendSetsBean> mallFences) {
        if (mallFences == null || mallFences.size() <= 0 || curLocation == null) {
            return -1;
        }
        for (int i = 0; i < mallFences.size(); i++) {
            DGpsAttendSetsBean fence = mallFences.get(i);
            if (fence == null) {
                continue;
            }
            float distance2Fence = AMapUtils.calculateLineDistance(curLocation, new LatLng(fence.getLat(), fence.getLng()));
            double fenceRadius = fence.getOffset();
            if (fenceRadius <= 0) {
                continue;
            }
            //距离在半径与1.5倍半径之间视为在围栏附近
            long safeRadius = Math.round(fenceRadius + fenceRadius * 0.5);
            // Both bounds are strict, so a point exactly on the radius or exactly on the rounded
            // outer limit does not count as near.
            if (distance2Fence < safeRadius && distance2Fence > fenceRadius) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 计算给定起点沿给定方向bearing行走distance米后的地点坐标
     *
     * @param startLng 起点经度
     * @param startLat 起点纬度
     * @param bearing  方位角（度）
     * @param distance 行走距离
     * @return 终点坐标
     */
    private static LatLng computeDestination(double startLng,
                                             double startLat, double bearing, double distance) {
        // Vincenty direct solution on an ellipsoid. EARTH_RADIUS is used as the semi-minor axis;
        // ASPECT_RATIO is one minus FLATTENING, and the two sum to 1. EPSILON is the convergence
        // threshold for sigma, in radians.
        double EARTH_RADIUS = 6356752.3142;
        double ASPECT_RATIO = 0.9966471893356684;
        double FLATTENING = 0.0033528106643315515;
        double EPSILON = 1e-12;

        double revAz = toRadians(bearing);
        double sinAz = Math.sin(revAz);
        double cosAz = Math.cos(revAz);
        double tanU = Math.tan(toRadians(startLat)) * ASPECT_RATIO;
        double cosU = 1.0 / Math.sqrt(tanU * tanU + 1.0);
        double sinU = tanU * cosU;
        double sigma1 = Math.atan2(tanU, cosAz);
        double sinAlpha = cosU * sinAz;
        double sinSqAlpha = sinAlpha * sinAlpha;
        double cosSqAlpha = 1.0 - sinSqAlpha;
        // uSq is cos squared alpha times the difference of the squared axes, divided by the
        // squared semi-minor axis; coefB and the divisor in sigmaStart are series terms built from
        // it.
        double uSq = 2.723316066819453E11 * cosSqAlpha / 4.0408299984087055E13;
        double coefB = uSq / 1024.0 * (uSq * ((74.0 - 47.0 * uSq) * uSq + -128.0) + 256.0);
        double sigmaStart = distance
                / ((uSq / 16384.0 * (((320.0 - 175.0 * uSq) * uSq + -768.0) * uSq + 4096.0) + 1.0) * EARTH_RADIUS);

        double sinSigma = 0.0;
        double cosSigma = 0.0;
        double cos2SigmaM = 0.0;
        double sigma = sigmaStart;
        // Starting prevSigma at two pi makes the loop body run at least once for any first guess
        // other than two pi.
        double prevSigma = Math.PI * 2.0;
        // Vincenty 正算，迭代直到sigma收敛
        while (Math.abs(sigma - prevSigma) > EPSILON) {
            cos2SigmaM = Math.cos(sigma1 * 2.0 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            prevSigma = sigma;
            // The update uses sinSigma, cosSigma and cos2SigmaM from the same pass, so after the
            // loop they belong to the previous sigma, which differs from the final sigma by at
            // most EPSILON.
            sigma = sigmaStart + coefB * sinSigma * (cos2SigmaM + coefB / 4.0 * ((2.0 * cos2SigmaM * cos2SigmaM + -1.0) * cosSigma
                    - coefB / 6.0 * cos2SigmaM * (sinSigma * 4.0 * sinSigma + -3.0) * (4.0 * cos2SigmaM * cos2SigmaM + -3.0)));
        }

        double sinUSinSigma = sinU * sinSigma;
        double cosUCosSigma = cosU * cosSigma;
        double tmp = sinUSinSigma - cosUCosSigma * cosAz;
        double latitude = Math.atan2(sinU * cosSigma + cosU * sinSigma * cosAz,
                                     Math.sqrt(sinSqAlpha + tmp * tmp) * ASPECT_RATIO);
        double lambda = Math.atan2(sinAz * sinSigma, cosUCosSigma - sinUSinSigma * cosAz);
        // C is the flattening over sixteen times the cos squared alpha term, and L corrects the
        // sphere longitude difference lambda for the ellipsoid before it is added to the start
        // longitude in degrees.
        double C = 0.00020955066652072197 * cosSqAlpha * ((4.0 - cosSqAlpha * 3.0) * FLATTENING + 4.0);
        double L = lambda - (1.0 - C) * FLATTENING * sinAlpha
                * (sigma + sinSigma * C * (cos2SigmaM + C * cosSigma * (2.0 * cos2SigmaM * cos2SigmaM + -1.0)));

        double longitude = startLng + toDegrees(L);

        return new LatLng(toDegrees(latitude), longitude);
    }

    /**
     * Initial great-circle bearing from the start point to the end point, in degrees clockwise
     * from north. atan2 gives a value from minus 180 to 180, which is shifted into 0 to 360; for
     * example, an end point due west gives minus 90, which is returned as 270.
     */
    private static double bearingDegrees(double start_latitude,
                                          double start_longitude,
                                          double end_latitude,
                                          double end_longitude) {
        start_latitude = start_latitude * Math.PI / 180.0;
        end_latitude = end_latitude * Math.PI / 180.0;

        double deltalng = end_longitude * Math.PI / 180.0 - start_longitude * Math.PI / 180.0;
        double outBearing = Math.atan2(
                Math.sin(deltalng)
                * Math.cos(end_latitude),
                Math.cos(start_latitude)
                * Math.sin(end_latitude)
                - Math.sin(start_latitude)
                  * Math.cos(end_latitude)
                  * Math.cos(deltalng)
        ) * 180.0 / Math.PI;
        return outBearing >= 0 ? outBearing : outBearing + 360;
    }

    private static double toRadians(double deg) {
        return deg * Math.PI / 180.0;
    }

    private static double toDegrees(double rad) {
        return rad * 180.0 / Math.PI;
    }
}
