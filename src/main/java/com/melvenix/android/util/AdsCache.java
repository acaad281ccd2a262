package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.galvonex.logsdk.LogUtil;
import com.melvenix.android.dao.CommonAdCacheDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.truba.touchgallery.integration.GlideCache;

/**
 * The ads per location ("index" is the splash): read from the ad table (CommonAdCacheDao) into
 * memory, and the splash pictures kept as files under the image folder so the next start shows
 * them at once.
 */
public final class AdsCache {

    /** Location -> its ads, as last read from the table. */
    private static final Map<String, CommonAdList> cache = new ConcurrentHashMap<>();

    private AdsCache() {
    }

    /** Re-reads the location's ads (those not closed by the user) from the table. */
    public static void refreshAds(String location) {
        List<CommonAdList> lists = CommonAdCacheDao.getInstance().queryAds(location, true);
        CommonAdList merged = new CommonAdList();
        merged.module = location;
        for (CommonAdList list : lists) {
            if (list.ads != null) {
                merged.ads.addAll(list.ads);
            }
        }
        cache.put(location, merged);
    }

    /** Re-reads every location's ads; "all" (or null) stands for every location. */
    public static void refreshAllAds(String which) {
        if (which != null && !"all".equals(which)) {
            refreshAds(which);
            return;
        }
        cache.clear();
        for (CommonAdList list : CommonAdCacheDao.getInstance().queryAds(null, true)) {
            if (list.ads == null) {
                continue;
            }
            for (CommonAd ad : list.ads) {
                String location = ad.location == null ? "" : ad.location;
                CommonAdList byLocation = cache.get(location);
                if (byLocation == null) {
                    byLocation = new CommonAdList();
                    byLocation.module = location;
                    cache.put(location, byLocation);
                }
                byLocation.ads.add(ad);
            }
        }
    }

    public static boolean hasAds(String location) {
        CommonAdList list = location == null ? null : cache.get(location);
        return list != null && list.ads != null && !list.ads.isEmpty();
    }

    public static CommonAdList readCachedAds(String location) {
        return location == null ? null : cache.get(location);
    }

    public static void clearCache() {
        cache.clear();
    }

    /** Where the picture of an ad at this location is kept. */
    public static String getImagePath(String pictureUrl, String location) {
        return FileUtils3.imageDir + "ad_" + location + "_" + FileUtils3.md5Base36(pictureUrl == null ? "" : pictureUrl);
    }

    /** Keeps the picture just shown (from the image loader's disk cache) as the ad's file. */
    public static void saveImagePath(final String imageUri, final String location) {
        if (StringUtils2.isEmpty(imageUri) || imageUri.startsWith("file://")) {
            return;
        }
        new Thread("ads-cache") {
            @Override
            public void run() {
                File cached = GlideCache.getCachedFile(ContextUtils.getContext(), imageUri);
                if (cached == null || !cached.exists()) {
                    return;
                }
                File target = new File(getImagePath(imageUri, location));
                target.getParentFile().mkdirs();
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(cached);
                    out = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    LogUtil.e("AdsCache", "save ad picture: " + e.getMessage());
                    target.delete();
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }.start();
    }
}
