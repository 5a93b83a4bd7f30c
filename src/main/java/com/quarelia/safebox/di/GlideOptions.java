package com.quarelia.safebox.di;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link RequestOptions} to allow inclusion in Generated API.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Each override calls super and casts back to GlideOptions so chained calls keep this type;
     * the cast throws ClassCastException if super returns any other class.
     */
    public BaseRequestOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    public BaseRequestOptions clone() {
        return (GlideOptions) super.clone();
    }

    public BaseRequestOptions decode(Class clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Sets the lock flag directly and returns this same instance, not a copy.
     */
    public BaseRequestOptions lock() {
        isLocked = true;
        return this;
    }

    public BaseRequestOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    public BaseRequestOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    public BaseRequestOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    public BaseRequestOptions override(int i, int i2) {
        return (GlideOptions) super.override(i, i2);
    }

    public BaseRequestOptions placeholder(int i) {
        return (GlideOptions) super.placeholder(i);
    }

    public BaseRequestOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public BaseRequestOptions set(Option option, Object obj) {
        return (GlideOptions) super.set(option, obj);
    }

    public BaseRequestOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    public BaseRequestOptions skipMemoryCache(boolean z) {
        return (GlideOptions) super.skipMemoryCache(z);
    }

    public BaseRequestOptions useAnimationPool(boolean z) {
        return (GlideOptions) super.useAnimationPool(z);
    }

    /**
     * Merges the given options into these and returns them typed as GlideOptions; GlideRequests
     * uses this to convert plain RequestOptions.
     */
    public GlideOptions apply(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
