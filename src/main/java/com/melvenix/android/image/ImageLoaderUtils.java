/*
 * A static helper layer over Glide 3 that puts remote, local-file, URI and resource images into
 * Android ImageViews or custom targets. Most loaders first pass the context through checkContext
 * and return when it yields null. They then build one Glide request: a disk cache strategy,
 * placeholder and error drawables, an optional 300 ms crossfade, and bitmap transformations such
 * as circle crop, rounded corners, borders, masks, color filters or blur. Many public methods are
 * thin wrappers that fix some arguments and delegate to a core loader. The size-measuring loaders
 * decode at original size and then rewrite the view's layout params, and the progress loaders wrap
 * a ProgressTarget that forwards its hooks to callback interfaces. The only shared state is the
 * static cornerRadius, read once when the class is initialised.
 */
package com.melvenix.android.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.ListUtil;
import com.galvonex.common.AppContextProvider;
import com.zennonia.yzj.R;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import transformations.RoundedCornersTransformation;

/**
 * Every member is static, including the nested callback interfaces and the no-op file callback, so
 * callers use the class without holding any state of their own.
 */
public class ImageLoaderUtils {

    /**
     * Default corner radius in pixels, used by displayRoundedWithLoader,
     * loadResourceWithPlaceholder, loadWithDefaultCorners and loadWithCornerType. Methods that
     * take their own cornerRadius parameter shadow this field inside their bodies.
     */
    public static final int cornerRadius;

    static {
        // Runs when the class is first used, so ContextUtils.getContext must already give a
        // context with resources at that point. If this block throws, class initialisation fails
        // and every later use of the class fails as well.
        Context context = ContextUtils.getContext();
        Resources resources = context.getResources();
        // getDimension returns the dimension scaled to the device density as a float, and the int
        // cast truncates it. For example, 7.5 px becomes 7.
        cornerRadius = (int) resources.getDimension(R.dimen.yzj_image_corners_radius);
    }

    /**
     * Appends a spec query parameter and picks the separator from whether a query already exists.
     * For example, "a.png" with spec 200 gives "a.png?spec=200", while "a.png?x=1" gives
     * "a.png?x=1&spec=200". When ListUtil.isEmpty reports the url as empty, it comes back
     * unchanged.
     */
    public static String withSpecParam(String imgUrl, int spec) {
        return !ListUtil.isEmpty(imgUrl) ?
                imgUrl.contains("?") ? imgUrl + "&spec=" + spec : imgUrl + "?spec=" + spec
                : imgUrl;
    }

    /**
     * Unlike withSpecParam, this does not look for an existing "?", so "a.png" becomes
     * "a.png&spec=80" and "a.png?x=1" becomes "a.png?x=1&spec=80".
     */
    public static String thumbnailUrl(String imgUrl) {
        if (ListUtil.isEmpty(imgUrl)) {
            return imgUrl;
        }
        return imgUrl + "&spec=80";
    }

    /**
     * Hooks fed by loadWithBitmapProgress. Each one is forwarded from the matching ProgressTarget
     * method, and only when the callback passed in is not null.
     */
    public interface BitmapLoadCallback {
        void onStarted();

        void onProgress(long readLen, long totalLen);

        /**
         * Receives the decoded bitmap together with the Glide animation object that Glide hands to
         * the underlying SimpleTarget.
         */
        void onBitmapReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation);

        void onCancelled();

        void onFailed();
    }

    /**
     * Result channel for loadBitmap. The shown code only ever passes an empty string to onError,
     * whether NetworkTask failed or the bitmap came back null.
     */
    public interface BitmapRequestCallback {
        void onError(String errMsg);

        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Hooks fed by downloadFile. They mirror BitmapLoadCallback, but the result is the downloaded
     * File instead of a decoded bitmap.
     */
    public interface FileLoadCallback {
        void onStarted();

        void onProgress(long readLen, long totalLen);

        void onFileReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation);

        void onCancelled();

        void onFailed();
    }

    /**
     * A FileLoadCallback whose methods all do nothing, so a caller can subclass it and override
     * only the hooks it cares about.
     */
    public static class EmptyFileLoadCallback implements FileLoadCallback {

        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(long readLen, long totalLen) {

        }

        @Override
        public void onFileReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {

        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onFailed() {

        }
    }

    /**
     * Starts the load through NetworkTask and returns at once. The bitmap reaches the caller only
     * through callback, and that callback may be null.
     */
    public static Bitmap loadBitmap(final String imgUrl, final BitmapRequestCallback callback) {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            // State shared between the two callbacks: run stores the decoded bitmap here, and
            // success reads it afterwards.
            Bitmap bitmap = null;

            @Override
            public void run(Object o) throws AbsException {
                // Integer.MIN_VALUE for both sides is Glide 3's SIZE_ORIGINAL, so the bitmap is
                // decoded at its own size. DiskCacheStrategy.ALL keeps both the source data and
                // the decoded result on disk.
                com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget = com.bumptech.glide.Glide.with(AppContextProvider.getAppContext())
                        .load(imgUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    // get() blocks the calling thread until the load ends. An interrupt or a
                    // failed load is only printed, which leaves bitmap null, and success then
                    // reports onError instead of throwing.
                    bitmap = futureTarget.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(Object o, AbsException e) {
                // Reached when NetworkTask reports an AbsException. The callback gets an empty
                // message, and no bitmap is delivered.
                if (callback != null) {
                    callback.onError("");
                }
            }

            @Override
            public void success(Object o) {
                // A null bitmap here means get() threw inside run. That case also ends in onError,
                // so a non-null callback always hears either onBitmapLoaded or onError from this
                // method.
                if (bitmap != null && callback != null) {
                    callback.onBitmapLoaded(bitmap);
                } else if (callback != null) {
                    callback.onError("");
                }
            }
        });
        // The return value is always null; callers must use the callback.
        return null;
    }

    /**
     * Passes null headers, so loadWithHeadersAndSizeCallback always loads the plain url string. It
     * also does no context check.
     */
    public static void loadWithSizeCallbackAndBounds(final Context ctx, final String imgUrl, final ImageView iv, final boolean keepAspectRatio, final int maxHeight, final int maxWidth, final ImageSizeCallback callback) {
        loadWithHeadersAndSizeCallback(ctx, imgUrl, null, iv, keepAspectRatio, maxHeight, maxWidth, callback);
    }

    /**
     * nativeWidth and nativeHeight are the drawable's intrinsic size. finalWidth and finalHeight
     * are the layout size written to the view, except that measureImage passes 0 for both final
     * values.
     */
    public interface ImageSizeCallback {
        void onSizeReady(int nativeWidth, int nativeHeight, int finalWidth, int finalHeight);
    }

    /**
     * Bounds of 0 and 0 send loadWithHeadersAndSizeCallback into its last branch, where the size
     * comes from the view's current layout width or height combined with the image's aspect ratio.
     */
    public static void loadWithSizeCallback(final Context ctx, final String imgUrl, final ImageView iv, final boolean keepAspectRatio, ImageSizeCallback callback) {
        loadWithSizeCallbackAndBounds(ctx, imgUrl, iv, keepAspectRatio, 0, 0, callback);
    }

    /**
     * Downloads the source data into Glide's disk cache and hands back the cached File through a
     * ProgressTarget. A finishing or destroyed activity makes the method return without calling
     * any hook.
     */
    public static void downloadFile(Context context, String imgUrl, final FileLoadCallback callback) {
        context = checkContext(context);
        if (context == null) {
            return;
        }

        // The inner SimpleTarget receives the finished File. The anonymous ProgressTarget subclass
        // forwards start, progress, cancel and failure to the callback.
        ru.truba.touchgallery.integration.ProgressTarget<String, File> progressTarget = new ru.truba.touchgallery.integration.ProgressTarget<String, File>(new com.bumptech.glide.request.target.SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                if (callback != null) {
                    callback.onFileReady(resource, glideAnimation);
                }
            }
        }) {
            @Override
            protected void onDownloading(long readLen, long totalLen) {
                String formatStr = String.format("%.1f%%", readLen * 100.0f / totalLen);
                if (callback != null) {
                    // The raw byte counts are forwarded unchanged; any percentage is left to the
                    // callback.
                    callback.onProgress(readLen, totalLen);
                }
            }

            @Override
            protected void onStarted() {
                if (callback != null) {
                    callback.onStarted();
                }
            }

            @Override
            protected void onCancelled() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }

            @Override
            protected void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public float getProgress() {
                return 0.1f;
            }
        };
        // The progress target's model is set to the same url that the request loads.
        progressTarget.setModel(imgUrl);
        // downloadOnly skips decoding and delivers the File of the cached source data to
        // progressTarget.
        com.bumptech.glide.Glide.with(context).load(imgUrl).downloadOnly(progressTarget);
    }

    /**
     * Reports only the image's intrinsic size, with 0 for both final values. It does no context
     * check and never touches any view.
     */
    public static void measureImage(Context context, String imgUrl, final ImageSizeCallback callback) {
        // SOURCE caches only the original data, and the MIN_VALUE override decodes at full size,
        // so the intrinsic width and height read below are the image's own dimensions.
        com.bumptech.glide.Glide.with(context).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        if (callback != null) {
                            int w = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();
                            callback.onSizeReady(w, h, 0, 0);
                        }
                    }
                });
    }

    /**
     * Delegates to loadGifOrRounded without animation: the image is center-cropped, gets
     * DefaultBorderTransformation, and uses common_img_people as both placeholder and error
     * drawable.
     */
    public static void displayImageInActivity(Activity activity, String imgUrl, final ImageView iv) {
        loadGifOrRounded(activity, imgUrl, iv, R.drawable.common_img_people, false);
    }

    /**
     * Neither checks the context nor sets cache, placeholder or error options; Glide's
     * load(Integer) overload reads the value as a resource id.
     */
    public static void loadResource(Context context, final int resId, final ImageView iv) {
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(resId))
                .into(iv);
    }

    /**
     * Goes through the ImageLoader chain from getRequestManager, so a rejected activity falls back
     * to the application context instead of skipping the load. The rounding uses the static
     * cornerRadius.
     */
    public static void displayRoundedWithLoader(Context context, int placeResId, String imgUrl, final ImageView iv) {
        getRequestManager(context)
                .loadUrl(imgUrl)
                .placeholder(placeResId)
                .withStrategy(Strategy.ALL)
                .applyBitmapTransform(new RoundedCornersTransformation(context, cornerRadius, 0))
                .loadInto(iv);
    }

    /**
     * The pixel sizes and colours for the mark are read from ctx, like the load itself.
     */
    public static void loadWithCornerMark(Context context, int markSizeDp, String imgUrl, final ImageView iv, int placeResId, String markText) {
        // A finishing or destroyed activity ends the method here, before any resource lookup or
        // Glide call.
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // The two transformations run in order: the circle crop first, then the corner mark drawn
        // on the cropped bitmap. Every size goes through DensityUtil.dip2px with ctx, and
        // placeResId serves as both placeholder and error drawable.
        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeResId)
                .error(placeResId)
                .bitmapTransform(
                        new transformations.CropCircleTransformation(ctx),
                        new transformations.CornerMarkTransformation(ctx, 0, DensityUtil.dip2px(ctx, markSizeDp),
                                ctx.getResources().getColor(R.color.app_center_logo_corner_mark),
                                ctx.getResources().getColor(R.color.yzj_image_border_color_fc6),
                                DensityUtil.dip2px(ctx, 8.0F), markText, 0,
                                -DensityUtil.dip2px(ctx, 2.0F), DensityUtil.dip2px(ctx, 25.0F))
                )
                .into(iv);
    }

    /**
     * asBitmap makes Glide decode a single bitmap, so an animated source is shown as a still
     * image. The placeholder and error drawables are set separately here.
     */
    public static void loadUri(Context context, Uri uri, final ImageView iv, int placeResId, int errorResId) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        com.bumptech.glide.Glide.with(ctx).load(uri)
                .asBitmap()
                .placeholder(placeResId)
                .error(errorResId)
                .into(iv);
    }

    /**
     * Does no context check, so a finishing activity is passed straight to Glide. placeResId
     * covers both loading and failure.
     */
    public static void loadFile(Context context, File file, int placeResId, final ImageView iv) {
        com.bumptech.glide.Glide.with(context).load(file)
                .placeholder(placeResId)
                .error(placeResId)
                .into(iv);
    }

    /**
     * Delegates to loadRoundedWithBorder without animation, which circle-crops the image and adds
     * DefaultBorderTransformation.
     */
    public static void displayDefault(Context context, String imgUrl, final ImageView iv) {
        loadRoundedWithBorder(context, imgUrl, iv, R.drawable.common_img_people, false);
    }

    /**
     * Results are kept on disk, but skipMemoryCache(true) makes every display read and decode
     * again from the disk cache instead of reusing a bitmap in memory.
     */
    public static void loadPlaceholderCached(Context context, String imgUrl, final ImageView iv, int placeResId) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .placeholder(placeResId)
                .into(iv);
    }

    /**
     * The cornerRadius parameter shadows the static field. Unlike the one-argument
     * RoundedCornersTransformation constructor calls elsewhere, cornerType chooses which corners
     * are rounded.
     */
    public static void loadWithCorners(Context context, String imgUrl, final ImageView iv, int placeResId, int cornerRadius, RoundedCornersTransformation.CornerType cornerType) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // CenterCrop runs before the rounding, so the corners are cut from the cropped bitmap that
        // fills the view.
        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeResId)
                .error(placeResId)
                .bitmapTransform(
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                        new RoundedCornersTransformation(ctx, cornerRadius, 0, cornerType)
                )
                .into(iv);
    }

    /**
     * Rounds all four corners; loadWithDefaultCorners reaches this method with the static
     * cornerRadius.
     */
    public static void loadWithCornersAll(Context context, String imgUrl, final ImageView iv, int placeResId, int cornerRadius) {
        loadWithCorners(context, imgUrl, iv, placeResId, cornerRadius, RoundedCornersTransformation.CornerType.ALL);
    }

    /**
     * Has no radius parameter, so the static cornerRadius is used. The transformations are built
     * with the application context, while the request itself uses ctx.
     */
    public static void loadWithCornerType(Context context, String imgUrl, final ImageView iv, int placeResId, RoundedCornersTransformation.CornerType cornerType) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeResId)
                .bitmapTransform(
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(AppContextProvider.getAppContext()),
                        new RoundedCornersTransformation(AppContextProvider.getAppContext(), cornerRadius, 0, cornerType)
                )
                .into(iv);
    }

    /**
     * Center-crops the image and draws a border over it. The two branches differ only in the 300
     * ms crossfade.
     */
    public static void loadWithBorder(Context context, String imgUrl, final ImageView iv, int placeResId, boolean anim, String borderColor, int borderWidth, int marginX, int marginY) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // Only borderWidth is converted from dp to pixels; marginX and marginY go to
        // BorderTransformation exactly as passed.
        borderWidth = DensityUtil.dip2px(ctx, borderWidth);
        if (anim) {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(
                            new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                                // This listener returns false on both paths, so Glide carries on
                                // with its normal handling of setting the image or the error
                                // drawable.
                                @Override
                                public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            }
                    )
                    .placeholder(placeResId)
                    .error(placeResId)
                    .crossFade(300)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                            new transformations.BorderTransformation(ctx, borderColor, borderWidth, marginX, marginY)
                    )
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(
                            new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            }
                    )
                    .placeholder(placeResId)
                    .error(placeResId)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                            new transformations.BorderTransformation(ctx, borderColor, borderWidth, marginX, marginY)
                    )
                    .into(iv);
        }
    }

    /**
     * The argument named cornerRadius is passed to error(), where Glide reads it as a drawable
     * resource id. No corner rounding happens here: the shape comes from the circle crop and then
     * the app mask drawable.
     */
    public static void loadWithAppMask(Context context, String imgUrl, final ImageView iv, int placeResId, int cornerRadius, boolean anim) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // The two branches differ only in crossFade(300).
        if (anim) {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(cornerRadius)
                    .crossFade(300)
                    .bitmapTransform(
                            new transformations.CropCircleTransformation(ctx),
                            new transformations.MaskTransformation(ctx, R.drawable.icon_v8_app_mask_white)
                    )
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(cornerRadius)
                    .bitmapTransform(
                            new transformations.CropCircleTransformation(ctx),
                            new transformations.MaskTransformation(ctx, R.drawable.icon_v8_app_mask_white)
                    )
                    .into(iv);
        }
    }

    /**
     * Loads the local file when filePath names an existing one, else the url, sending the headers
     * with an http url.
     */
    public static void displayImage(Context context, String imgUrl, String filePath, final ImageView iv, int placeResId, Map<String, String> headers) {
        // Passes no transformations, so loadLocalOrUrlWithHeaders takes its branch without
        // bitmapTransform: the file is loaded first, then the headered url, then the plain url.
        loadLocalOrUrlWithHeaders(context, imgUrl, filePath, iv, placeResId, headers);
    }

    /**
     * Starts a chained request (load, strategy, placeholder, into); like getRequestManager, a
     * rejected activity falls back to the application context.
     */
    public static ImageLoader with(Context context) {
        // A same-named alias for getRequestManager.
        return getRequestManager(context);
    }

    /**
     * Delegates to loadGifOrRounded without animation: the image is center-cropped with the
     * default border, and common_img_people is used as placeholder and error drawable.
     */
    public static void displayImage(Context context, String imgUrl, final ImageView iv) {
        loadGifOrRounded(context, imgUrl, iv, R.drawable.common_img_people, false);
    }

    /** The placeholder shown while loading (0: none), in a circle or with rounded corners. */
    public static void displayImage(Context context, String imgUrl, final ImageView iv, int placeResId, boolean circle) {
        // Forwards to loadRoundedOrCircle. The circle flag decides between a circle crop and a
        // center crop, and placeResId also becomes the error drawable.
        loadRoundedOrCircle(context, imgUrl, iv, placeResId, circle);
    }

    /**
     * Loads a picture as a bitmap, filling the view (scaleType 0) or fitted inside it (any other
     * value), fading in over fadeMs; the listener hears of it once it is shown.
     */
    public static void loadImage(Context context, final String imgUrl, final ImageView iv, int scaleType, final int fadeMs,
                                 final ImageLoadListener listener) {
        // A finishing or destroyed activity returns before the listener can be called.
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }
        com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> request = com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // For example, scaleType 0 gives centerCrop, while 1, -1 or any other value gives
        // fitCenter.
        request = scaleType == 0 ? request.centerCrop() : request.fitCenter();
        // With fadeMs of 0 or less, no custom animator is attached.
        if (fadeMs > 0) {
            request = request.animate(new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                @Override
                public void animate(android.view.View view) {
                    // Alpha is set to 0 first so the fade always starts from fully transparent,
                    // even if the view was visible before.
                    view.setAlpha(0f);
                    view.animate().alpha(1f).setDuration(fadeMs).start();
                }
            });
        }
        request.listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide show its default error drawable; none is set in this
                // request.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Glide calls this listener before it passes the bitmap to the view. Returning
                // false then lets Glide set the bitmap itself.
                if (listener != null) {
                    listener.onLoaded(imgUrl, iv, resource);
                }
                return false;
            }
        }).into(iv);
    }

    /**
     * The same as displayImage with circle set to false: a center crop plus the color filter.
     */
    public static void displayWithPlaceholder(Context context, String imgUrl, final ImageView iv, int placeResId) {
        loadRoundedOrCircle(context, imgUrl, iv, placeResId, false);
    }

    /**
     * Both shapes share the ColorFilterTransformation; circle only changes the first entry of the array.
     */
    public static void loadRoundedOrCircle(Context context, String imgUrl, final ImageView iv, int placeResId, boolean circle) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // The array is passed whole to bitmapTransform, which applies its entries in order: the
        // shape first, then ColorFilterTransformation on the shaped bitmap.
        com.bumptech.glide.load.Transformation[] transformation = null;

        if (circle) {
            transformation = new com.bumptech.glide.load.Transformation[]{
                    new transformations.CropCircleTransformation(ctx),
                    new transformations.ColorFilterTransformation(ctx, 0)
            };
        } else {
            transformation = new com.bumptech.glide.load.Transformation[]{
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                    new transformations.ColorFilterTransformation(ctx, 0)
            };
        }
        // placeResId serves as both the loading and the failure drawable.
        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeResId)
                .error(placeResId)
                .bitmapTransform(transformation)
                .into(iv);
    }

    /**
     * loadSized passes placeResId as both the w and h arguments of loadSizedAnimated, so the same
     * drawable is the placeholder and the error image, with a 300 ms crossfade.
     */
    public static void displayImageAnimated(Context context, String imgUrl, final ImageView iv, int placeResId) {
        loadSized(context, imgUrl, iv, placeResId, true);
    }

    /**
     * The value named size is a drawable resource id: it becomes both w and h, which
     * loadSizedAnimated uses as placeholder and error drawables.
     */
    public static void loadSized(Context context, String imgUrl, final ImageView iv, int size, boolean anim) {
        loadSizedAnimated(context, imgUrl, iv, size, size, anim);
    }

    /**
     * w and h go on unchanged and become the placeholder and error resource ids, without
     * animation.
     */
    public static void displayImageSized(Context context, String imgUrl, final ImageView iv, int w, int h) {
        loadSizedAnimated(context, imgUrl, iv, w, h, false);
    }

    /**
     * Despite their names, w is passed to placeholder() and h to error(), so both must be drawable
     * resource ids. Neither value resizes the image.
     */
    public static void loadSizedAnimated(Context context, String imgUrl, final ImageView iv, int w, int h, boolean anim) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // The animated branch keeps the drawable request, with a 300 ms crossfade and animated
        // sources playing. The other branch uses asBitmap and shows a still image.
        if (anim) {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .error(h)
                    .crossFade(300)
                    .placeholder(w)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(w)
                    .error(h)
                    .into(iv);
        }
    }

    /**
     * Rounds the resource with the static cornerRadius.
     */
    public static void loadResourceWithPlaceholder(final Context context, final int resId, final ImageView iv, int placeResId) {
        loadResourceRounded(context, resId, iv, placeResId, cornerRadius);
    }

    /**
     * Glide's load(Integer) overload reads resId as a resource id. The corner parameter sets the
     * rounding radius.
     */
    public static void loadResourceRounded(Context context, final int resId, final ImageView iv, int placeResId, int corner) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        com.bumptech.glide.Glide.with(ctx).load(Integer.valueOf(resId))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new RoundedCornersTransformation(ctx, corner, 0))
                .placeholder(placeResId)
                .into(iv);
    }

    /**
     * context is replaced by the checked value, so a null argument becomes the application
     * context. The branches differ only in crossFade(300).
     */
    public static void loadResourceAnimated(Context context, final int resId, final ImageView iv, int placeResId, boolean anim) {
        context = checkContext(context);
        if (context == null) {
            return;
        }

        if (anim) {
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(resId))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .crossFade(300)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                            new transformations.DefaultBorderTransformation(context)
                    )
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(resId))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                            new transformations.DefaultBorderTransformation(context)
                    )
                    .into(iv);
        }
    }

    /**
     * Center-crops the resource and applies ColorFilterTransformation. placeholderResId is also
     * the error drawable, and the branches differ only in the crossfade.
     */
    public static void loadResourceAnimatedWithFilter(Context context, int resId, ImageView iv, int placeholderResId, boolean anim) {
        context = checkContext(context);
        if (context == null) {
            return;
        }

        if (anim) {
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(resId))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderResId)
                    .error(placeholderResId)
                    .crossFade(300)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                            new transformations.ColorFilterTransformation(context, 0)
                    )
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(resId))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderResId)
                    .error(placeholderResId)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                            new transformations.ColorFilterTransformation(context, 0)
                    )
                    .into(iv);
        }
    }

    /**
     * No context check here, and the number 65 is passed straight to BlurTransformation as its radius.
     */
    public static void loadBlurred(Context context, String imgUrl, final ImageView iv) {
        com.bumptech.glide.Glide.with(context).load(imgUrl)
                .bitmapTransform(new transformations.BlurTransformation(context, 65))
                .into(iv);
    }

    /**
     * The null check is on ctx, and the load itself uses ctx as well. The result is set
     * on the view directly by the callback below, not through a view target.
     */
    public static void loadDrawable(Context context, String imgUrl, final ImageView iv, int placeResId) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }
        // The target below ignores Glide's placeholder, so the view shows it until the image comes.
        iv.setImageResource(placeResId);

        // dontAnimate makes the drawable appear without any fade. The SimpleTarget is not bound to
        // the view, so a later load into the same view does not cancel this one, and whichever
        // finishes last sets its drawable.
        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeResId)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        // The loaded drawable is set directly on the captured view; a failed load
                        // leaves the placeholder set above.
                        iv.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * Treats every source the same way: a center crop followed by DefaultBorderTransformation,
     * with placeResId for loading and failure. The anim flag only adds a 300 ms crossfade.
     */
    public static void loadGifOrRounded(Context context, String imgUrl, final ImageView iv, int placeResId, boolean anim) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        if (anim) {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .crossFade(300)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                            new transformations.DefaultBorderTransformation(ctx)
                    )
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                            new transformations.DefaultBorderTransformation(ctx)
                    )
                    .into(iv);
        }
    }

    /**
     * Rounds all corners with the given radius, which shadows the static field. The builder is
     * shared, so the two branches differ only in crossFade(300) before the single into call.
     */
    public static void loadRoundedWithRadius(Context context, String imgUrl, final ImageView iv, int placeResId, boolean anim, int cornerRadius) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // One transformation instance, built with the application context, serves whichever branch
        // is taken.
        RoundedCornersTransformation roundedCornersTransform = new RoundedCornersTransformation(AppContextProvider.getAppContext(), cornerRadius, 0);
        DrawableRequestBuilder<String> requestBuilder = null;

        if (anim) {
            requestBuilder = com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(roundedCornersTransform)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .crossFade(300);
        } else {
            requestBuilder = com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(roundedCornersTransform)
                    .placeholder(placeResId)
                    .error(placeResId);
        }

        // The single into call below the if covers both branches.
        requestBuilder.into(iv);
    }

    /**
     * Circle-crops the image and draws DefaultBorderTransformation around it. anim only adds the
     * 300 ms crossfade.
     */
    public static void loadRoundedWithBorder(Context context, String imgUrl, final ImageView iv, int placeResId, boolean anim) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        if (anim) {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .crossFade(300)
                    .bitmapTransform(
                            new transformations.CropCircleTransformation(ctx),
                            new transformations.DefaultBorderTransformation(ctx)
                    )
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .bitmapTransform(
                            new transformations.CropCircleTransformation(ctx),
                            new transformations.DefaultBorderTransformation(ctx)
                    )
                    .into(iv);
        }
    }

    /**
     * Always fades in over 300 ms. colorResId is resolved through ctx resources and drawn as a
     * circle border of width 1, which is passed to ColorBorderTransformation unconverted.
     */
    public static void loadWithBorderColor(Context context, String imgUrl, @DrawableRes int placeResId, ImageView iv, @ColorRes int colorResId) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeResId)
                .error(placeResId)
                .crossFade(300)
                .bitmapTransform(
                        new transformations.CropCircleTransformation(ctx),
                        new transformations.ColorBorderTransformation(ctx, 1, ctx.getResources().getColor(colorResId))
                )
                .into(iv);
    }

    /**
     * The same as loadWithBorderColor, but with the fixed yzj_image_border_color_fc6 border color
     * and a crossfade only when anim is true.
     */
    public static void loadWithBorderOptions(Context context, String imgUrl, final ImageView iv, int placeResId, boolean anim) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        if (anim) {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .crossFade(300)
                    .bitmapTransform(
                            new transformations.CropCircleTransformation(ctx),
                            new transformations.ColorBorderTransformation(ctx, 1, ctx.getResources().getColor(R.color.yzj_image_border_color_fc6))
                    )
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .bitmapTransform(
                            new transformations.CropCircleTransformation(ctx),
                            new transformations.ColorBorderTransformation(ctx, 1, ctx.getResources().getColor(R.color.yzj_image_border_color_fc6))
                    )
                    .into(iv);
        }
    }

    /**
     * Center-crops the image and rounds all four corners with the static cornerRadius.
     */
    public static void loadWithDefaultCorners(Context context, String imgUrl, final ImageView iv, int placeResId) {
        loadWithCornersAll(context, imgUrl, iv, placeResId, cornerRadius);
    }

    /**
     * Delegates to loadGifOrRounded without animation: a center crop plus the default border.
     */
    public static void loadWithDefaultBorder(Context context, String imgUrl, final ImageView iv, int placeResId) {
        loadGifOrRounded(context, imgUrl, iv, placeResId, false);
    }

    /**
     * listener is called without a null check, so it must not be null. loadingId is passed to
     * crossFade, which Glide 3 reads as a duration in milliseconds, and resId is both the
     * placeholder and the error drawable.
     */
    public static void loadWithListener(Context context, final String imgUrl, final ImageView iv, int resId, int loadingId, final com.attosoft.imagechoose.compat.ImageLoadListener listener) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // DiskCacheStrategy.NONE combined with skipMemoryCache(true) makes every call fetch and
        // decode the source again, with nothing reused from either cache.
        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .error(resId)
                .crossFade(loadingId)
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        // The listener hears of the failure, and returning false still lets Glide
                        // show the error drawable.
                        listener.onLoadingFailed(imgUrl, iv);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // This is a drawable request, so no bitmap is available and the listener
                        // receives null.
                        listener.onLoadingComplete(imgUrl, iv, null);
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * Passes placeResId as both w and h, so the same drawable is used for placeholder and error.
     */
    public static void loadWithPlaceholderListener(Context context, String imgUrl, final ImageView iv, int placeResId, com.attosoft.imagechoose.compat.ImageLoadListener listener) {
        loadWithListenerSized(context, imgUrl, iv, placeResId, placeResId, listener);
    }

    /**
     * w becomes the placeholder resource and h the error resource. listener must not be null,
     * because it is called before the context check.
     */
    public static void loadWithListenerSized(Context context, final String imgUrl, final ImageView iv, int w, int h, final com.attosoft.imagechoose.compat.ImageLoadListener listener) {
        // This runs even when checkContext then rejects the activity, in which case neither
        // onLoadingFailed nor onLoadingComplete follows.
        listener.onLoadingStarted(imgUrl, iv);

        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(w)
                .error(h)
                .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        listener.onLoadingFailed(imgUrl, iv);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        listener.onLoadingComplete(imgUrl, iv, resource);
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * Decodes the url as a bitmap into a ProgressTarget, which forwards start, byte progress,
     * cancel, failure and the final bitmap to callback when it is not null.
     */
    public static void loadWithBitmapProgress(Context context, String imgUrl, int placeResId, final BitmapLoadCallback callback) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        ru.truba.touchgallery.integration.ProgressTarget<String, Bitmap> progressTarget = new ru.truba.touchgallery.integration.ProgressTarget<String, Bitmap>(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onBitmapReady(resource, glideAnimation);
                }
            }
        }) {
            @Override
            protected void onDownloading(long readLen, long totalLen) {
                // For example, readLen 512 and totalLen 2048 give "25.0%". A totalLen of 0 makes
                // the float division produce Infinity or NaN, so the logged text reads "Infinity%"
                // or "NaN%".
                String formatStr = String.format("%.1f%%", readLen * 100.0f / totalLen);
                Log.d("attosoft", "formatStr = " + formatStr);
                if (callback != null) {
                    callback.onProgress(readLen, totalLen);
                }
            }

            @Override
            protected void onStarted() {
                if (callback != null) {
                    callback.onStarted();
                }
            }

            @Override
            protected void onCancelled() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }

            @Override
            protected void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public float getProgress() {
                return 0.1f;
            }
        };
        // The progress target's model is the same url string that the request below loads.
        progressTarget.setModel(imgUrl);

        // SOURCE keeps only the downloaded data on disk, and dontAnimate delivers the bitmap
        // without any transition.
        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .placeholder(placeResId)
                .into(progressTarget);
    }

    /**
     * The argument named cornerRadius goes to error() and is read as a drawable resource id. No
     * rounding is applied.
     */
    public static void loadWithSignature(Context context, String imgUrl, final ImageView iv, int placeResId, int cornerRadius, boolean anim) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        if (anim) {
            // The signature comes from the current time in milliseconds, so calls made in
            // different milliseconds get different cache keys and do not reuse each other's cached
            // results.
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .error(cornerRadius)
                    .crossFade(300)
                    .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis())))
                    .placeholder(placeResId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .asBitmap()
                    .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(cornerRadius)
                    .into(iv);

        }
    }

    /**
     * The loading scale type is applied before the request is issued. The listener
     * switches the view to afterLoadScaleType once a bitmap arrives.
     */
    public static void loadWithScaleType(Context context, final String imgUrl, final ImageView iv, int placeResId, ImageView.ScaleType loadingScaleType, final ImageView.ScaleType afterLoadScaleType) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        // The loading scale type is set before the request, so it also applies to the placeholder
        // and, on failure, to the error drawable.
        iv.setScaleType(loadingScaleType);
        com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Runs just before Glide sets the bitmap, so the loaded image is drawn
                        // with afterLoadScaleType.
                        iv.setScaleType(afterLoadScaleType);
                        return false;
                    }
                })
                .placeholder(placeResId)
                .error(placeResId)
                .into(iv);
    }

    /**
     * Resizes the view's layout params to the loaded image: a positive maxWidth fixes the width
     * (height limited by maxHeight), else a positive maxHeight fixes the height, else the current
     * layout height or width is kept and the other side follows the image's aspect ratio.
     */
    public static void loadWithHeadersAndSizeCallback(Context context, final String imgUrl, Map<String, String> headers, final ImageView iv,
                                                      final boolean keepAspectRatio, final int maxHeight, final int maxWidth,
                                                      final ImageSizeCallback callback) {
        // Stays null unless headers are given for a remote url, and in that case the plain string
        // is loaded.
        com.bumptech.glide.load.model.GlideUrl glideUrl = null;
        // startsWith("http") also matches "https" urls. Each map entry is added as one header, and
        // a null map skips this block.
        if (headers != null && !TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            com.bumptech.glide.load.model.LazyHeaders.Builder headersBuilder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String value = headers.get(key);
                headersBuilder.addHeader(key, value);
            }
            com.bumptech.glide.load.model.LazyHeaders lazyHeaders = headersBuilder.build();
            glideUrl = new com.bumptech.glide.load.model.GlideUrl(imgUrl, lazyHeaders);
        }

        // Does no context check. The image is decoded at original size with only its source
        // cached, so the intrinsic sizes read below are the real image dimensions.
        com.bumptech.glide.Glide.with(context).load(glideUrl != null ? glideUrl : imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        int w = drawable.getIntrinsicWidth();
                        int h = drawable.getIntrinsicHeight();
                        // The view must already have layout params, because they are read and
                        // changed below.
                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                        int width = -1;
                        int height = -1;
                        // Example: an image of 400x200 with maxWidth 300 and maxHeight 100 gives a
                        // width of 300, and the height 150 is capped to 100. With maxWidth
                        // positive and maxHeight 0, the height is not capped.
                        if (maxWidth > 0) {
                            width = maxWidth;
                            height = (int) (width * h * 1.0f / w);
                            if (maxHeight > 0 && height > maxHeight) {
                                height = maxHeight;
                            }
                        } else if (maxHeight > 0) {
                            // For example, an image of 400x200 with maxWidth 0 and maxHeight 100
                            // gives a height of 100 and a width of 100 * 400 / 200 = 200.
                            height = maxHeight;
                            width = (int) (height * w * 1.0f / h);
                        } else {
                            if (keepAspectRatio) {
                                // For example, a layout height of 120 and an image of 400x200 give
                                // a width of 240. The stored height is used as a pixel count, so
                                // it has to be a concrete size for the result to make sense.
                                width = (int) (layoutParams.height * w * 1.0f / h);
                                height = layoutParams.height;
                            } else {
                                // For example, a layout width of 300 and an image of 400x200 give
                                // a height of 150. A zero intrinsic side makes the float division
                                // yield infinity or NaN, which the int cast turns into
                                // Integer.MAX_VALUE or 0.
                                width = layoutParams.width;
                                height = (int) (layoutParams.width * h * 1.0f / w);
                            }
                        }
                        layoutParams.width = width;
                        layoutParams.height = height;
                        iv.setLayoutParams(layoutParams);
                        // setLayoutParams requests a new layout, and layout(0, 0, 0, 0) sets the
                        // view's current bounds to zero size until that layout pass applies the
                        // new params.
                        iv.layout(0, 0, 0, 0);
                        if (callback != null) {
                            // The native size is the intrinsic size and the final size is what was
                            // written to the params, for example 400, 200, 300, 100 in the capped
                            // case.
                            callback.onSizeReady(w, h, width, height);
                        }
                    }
                });
    }

    /**
     * The argument named cornerRadius is passed to error() as a drawable resource id. transform
     * applies CenterCrop and then the given transformation to the decoded bitmap.
     */
    public static void loadLocalOrUrlWithTransform(Context context, String imgUrl, String filePath, final ImageView iv, int placeResId, int cornerRadius, com.bumptech.glide.load.Transformation transformation) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        File file = null;
        // A path is used only if a file exists there. An empty path or a missing file falls back
        // to imgUrl.
        if (!TextUtils.isEmpty(filePath)) {
            File tempFile = new File(filePath);
            if (tempFile.exists()) {
                file = tempFile;
            }
        }

        // asBitmap makes the result a still bitmap, and it is cached on disk in both its source
        // and transformed forms.
        com.bumptech.glide.Glide.with(ctx).load(file != null ? file : imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeResId)
                .error(cornerRadius)
                .transform(
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                        transformation
                )
                .into(iv);
    }

    public static void loadResourceNoCache(Context context, final int resId, final ImageView iv, int placeResId) {
        com.bumptech.glide.Glide.with(context).load(Integer.valueOf(resId))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(placeResId)
                .into(iv);
    }

    @SafeVarargs
    public static void loadLocalOrUrlWithHeaders(Context context, final String imgUrl, String filePath, final ImageView iv, int placeResId, Map<String, String> headers, com.bumptech.glide.load.Transformation<Bitmap>... transformation) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        File file = null;
        if (!TextUtils.isEmpty(filePath)) {
            File tempFile = new File(filePath);
            if (tempFile.exists()) {
                file = tempFile;
            }
        }

        com.bumptech.glide.load.model.GlideUrl glideUrl = null;
        // Headers are attached only when there is no local file and the url starts with "http". An
        // existing file always wins over the headered url.
        if (file == null && headers != null && !TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            com.bumptech.glide.load.model.LazyHeaders.Builder headersBuilder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String value = headers.get(key);
                headersBuilder.addHeader(key, value);
            }
            com.bumptech.glide.load.model.LazyHeaders lazyHeaders = headersBuilder.build();
            glideUrl = new com.bumptech.glide.load.model.GlideUrl(imgUrl, lazyHeaders);
        }

        DrawableRequestBuilder requestBuilder = null;
        // A null array or an empty array takes the branch without bitmapTransform; the caller gets
        // no null array unless it passes null explicitly.
        if (transformation != null && transformation.length > 0) {
            requestBuilder = com.bumptech.glide.Glide.with(ctx).load(file != null ? file : (glideUrl != null ? glideUrl : imgUrl))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .bitmapTransform(transformation);
        } else {
            requestBuilder = com.bumptech.glide.Glide.with(ctx).load(file != null ? file : (glideUrl != null ? glideUrl : imgUrl))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId);
        }
        // The raw DrawableRequestBuilder holds whichever branch was built, so both share this
        // single into call.
        requestBuilder.into(iv);
    }

    /**
     * Caches only the source data. animate keeps the drawable request, so animated sources can
     * play, while false forces a still bitmap.
     */
    public static void loadWithSourceCache(Context context, boolean animate, String imgUrl, final ImageView iv) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        if (animate) {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        }
    }

    /**
     * The same as loadWithSourceCache, but with a placeholder while loading and no error drawable.
     */
    public static void loadWithSourceCachePlaceholder(Context context, boolean animate, String imgUrl, final ImageView iv, int placeResId) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        if (animate) {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(placeResId)
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(imgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(placeResId)
                    .into(iv);
        }
    }

    /**
     * Looks for the local file before checking the context, so the file check happens even when
     * the activity is rejected.
     */
    public static void loadLocalOrUrlWithSourceCache(Context context, boolean animate, String filePath, final String imgUrl, final ImageView iv, int placeResId, Map<String, String> headers) {
        File file = null;
        if (!TextUtils.isEmpty(filePath)) {
            File tempFile = new File(filePath);
            if (tempFile.exists()) {
                file = tempFile;
            }
        }

        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        com.bumptech.glide.load.model.GlideUrl glideUrl = null;
        if (file == null && headers != null && !TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            com.bumptech.glide.load.model.LazyHeaders.Builder headersBuilder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String value = headers.get(key);
                headersBuilder.addHeader(key, value);
            }
            com.bumptech.glide.load.model.LazyHeaders lazyHeaders = headersBuilder.build();
            glideUrl = new com.bumptech.glide.load.model.GlideUrl(imgUrl, lazyHeaders);
        }

        // The animated branch picks its source in this order: the existing local file, then the
        // headered url, then the plain url.
        if (animate) {
            com.bumptech.glide.Glide.with(ctx).load(file != null ? file : (glideUrl != null ? glideUrl : imgUrl))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(placeResId)
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(file != null ? file : imgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(placeResId)
                    .into(iv);
        }
    }

    /**
     * Like the last branch of loadWithHeadersAndSizeCallback: one side comes from the current
     * layout params and the other from the image's aspect ratio. It takes no bounds or headers and
     * does no context check.
     */
    public static void loadWithAspectSizeCallback(Context context, final String imgUrl, final ImageView iv,
                                                  final boolean keepAspectRatio, final ImageSizeCallback callback) {
        com.bumptech.glide.Glide.with(context).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        int w = drawable.getIntrinsicWidth();
                        int h = drawable.getIntrinsicHeight();
                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                        int width = -1;
                        int height = -1;
                        if (keepAspectRatio) {
                            width = (int) (layoutParams.height * w * 1.0f / h);
                            height = layoutParams.height;
                        } else {
                            width = layoutParams.width;
                            height = (int) (layoutParams.width * h * 1.0f / w);
                        }
                        // The new size is written into the view's existing params object, without
                        // calling setLayoutParams or requesting a layout.
                        layoutParams.width = width;
                        layoutParams.height = height;
                        if (callback != null) {
                            callback.onSizeReady(w, h, width, height);
                        }
                    }
                });
    }

    /**
     * new File(fileName) is loaded without checking that the file exists. A missing file leads to
     * the error drawable, which is placeResId here as well.
     */
    public static void loadFileAnimated(Context context, String fileName, final ImageView iv, int placeResId, boolean anim) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            return;
        }

        if (anim) {
            com.bumptech.glide.Glide.with(ctx).load(new File(fileName))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(300)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                            new transformations.DefaultBorderTransformation(ctx))
                    .into(iv);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(new File(fileName))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeResId)
                    .error(placeResId)
                    .bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(ctx),
                            new transformations.DefaultBorderTransformation(ctx))
                    .into(iv);
        }
    }

    /**
     * Returns null for a finishing or destroyed activity and the application context when none is given.
     */
    private static Context checkContext(Context context) {
        if (context == null) {
            Log.e("ImageLoaderUtils", "checkContext::context == null");
            return AppContextProvider.getAppContext();
        } else if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (activity.isFinishing()) {
                return null;
            } else if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return null;
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            } else if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return null;
            }
        }
        return context;
    }

    /**
     * Unlike the loaders, this never returns early: a rejected activity is swapped for the
     * application context, and the ImageLoader is always built.
     */
    public static ImageLoader getRequestManager(Context context) {
        Context ctx = checkContext(context);
        if (ctx == null) {
            ctx = AppContextProvider.getAppContext();
        }
        return new ImageLoader(ctx);
    }

    /**
     * Only a null context is rejected; the context goes to Glide.with unchecked, and onLowMemory
     * is forwarded to that request manager.
     */
    public static void clearMemoryCache(Context context) {
        if (context == null) {
            return;
        }
        com.bumptech.glide.Glide.with(context).onLowMemory();
    }

    /**
     * Skips finishing and destroyed activities, because Glide.with rejects a destroyed activity.
     * For any other context, it pauses that context's in-flight requests.
     */
    public static void recycleRequests(Context context) {
        if (context == null) {
            return;
        }

        if (Activity.class.isInstance(context) && ((Activity) context).isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 17 &&
                Activity.class.isInstance(context) && ((Activity) context).isDestroyed()) {
            return;
        }
        com.bumptech.glide.Glide.with(context).pauseRequests();
    }

    /**
     * Glide requires clearDiskCache to run off the main thread, so callers must invoke this from a
     * background thread.
     */
    public static void clearDiskCache() {
        com.bumptech.glide.Glide.get(AppContextProvider.getAppContext()).clearDiskCache();
    }

    /**
     * Returns a new Md5FileNameGenerator each call; no instance is shared.
     */
    public static ru.truba.touchgallery.util.FileNameGenerator createGalleryController() {
        ru.truba.touchgallery.util.FileNameGenerator fileNameGenerator = new ru.truba.touchgallery.util.Md5FileNameGenerator();
        return fileNameGenerator;
    }

    /**
     * The same as displayImageInActivity, but the caller supplies the placeholder and error
     * drawable.
     */
    public static void displayImageInActivityWithPlaceholder(Activity activity, String imgUrl, final ImageView iv, int placeResId) {
        loadGifOrRounded(activity, imgUrl, iv, placeResId, false);
    }

    /**
     * Delegates to loadResourceAnimated without the crossfade: a center crop with the default
     * border.
     */
    public static void loadResourceNoAnim(final Context context, final int resId, final ImageView iv, int placeResId) {
        loadResourceAnimated(context, resId, iv, placeResId, false);
    }

    /**
     * Asks GlideCache, with the application context, whether Glide has already cached imgUrl.
     */
    public static boolean isCached(String imgUrl) {
        return ru.truba.touchgallery.integration.GlideCache.isCached(AppContextProvider.getAppContext(), imgUrl);
    }

    /**
     * Looks up the cached file for imgUrl through GlideCache with the application context.
     */
    public static File getCachedFile(String imgUrl) {
        return ru.truba.touchgallery.integration.GlideCache.getCachedFile(AppContextProvider.getAppContext(), imgUrl);
    }

    public static void checkEmptyUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
        }
    }
}
