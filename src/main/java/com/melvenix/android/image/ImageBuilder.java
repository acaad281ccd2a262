package com.melvenix.android.image;

import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Thin wrapper around one Glide request; every setter mutates that request and returns the builder
 * for chaining.
 */
public class ImageBuilder implements Cloneable {

    /**
     * a flag to indicate if the disk cache strategy has been set
     * if not, the disk cache strategy will be set to {@link DiskCacheStrategy.SOURCE}
     */
    private boolean strategySet = false;
    private GenericRequestBuilder glideRequest;

    ImageBuilder(GenericRequestBuilder glideRequest) {
        this.glideRequest = glideRequest;
    }

    /**
     * set the disk cache strategy for this request, default is {@link DiskCacheStrategy#SOURCE}
     *
     * @param strategy the particular strategy
     * @return an {@link ImageBuilder} instance to build the glide request
     */
    public ImageBuilder setDiskCacheStrategy(Strategy strategy) {
        // Set before the switch so a later load keeps the chosen strategy rather than forcing
        // SOURCE.
        strategySet = true;
        switch (strategy) {
            case NONE:
                glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case ALL:
                glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case SOURCE:
            // Any other constant is treated as SOURCE.
            default:
                glideRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        }
        return this;
    }

    /**
     * passes the given size on to the wrapped request
     *
     * @param size the size to apply
     * @return an {@link ImageBuilder} instance to build the glide request
     */
    public ImageBuilder setOverrideSize(int size) {
        glideRequest.override(size, size);
        return this;
    }


    /**
     * passes the given transformations on to the wrapped request
     *
     * @param transformations the transformations to apply
     * @return an {@link ImageBuilder} instance to build the glide request
     */
    public ImageBuilder applyTransform(com.bumptech.glide.load.Transformation... transformations) {
        glideRequest.transform(transformations);
        return this;
    }

    /**
     * Loads the image into the given view, using {@link DiskCacheStrategy#SOURCE}
     * unless a disk cache strategy has been set.
     *
     * @param imageView the view that hold the loaded image
     */
    public void loadInto(ImageView imageView) {
        // Without an explicit strategy, SOURCE is applied right before loading, overriding nothing
        // set earlier.
        if (strategySet == false) {
            glideRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        }
        // Starts the load; the builder should not be reused afterwards since the request is
        // shared.
        glideRequest.into(imageView);
    }

    public void into(ImageView imageView) {
        loadInto(imageView);
    }

}
