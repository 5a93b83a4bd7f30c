/*
 * Narrows the return type of RequestOptions' chained setters to GlideOptions, so that a chain
 * keeps the subclass type. Each override calls the matching super method and casts its result, so
 * the cast relies on super returning an object whose runtime class is still GlideOptions.
 */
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
     * After autoClone, Glide applies later changes to a clone, so keep using each returned object
     * rather than the one first held.
     */
    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    /**
     * Sets the resource class that loads decode to, which decides which decoders can be used.
     */
    public GlideOptions decode(Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    public GlideOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Locks through super, which returns this same instance, not a copy.
     */
    public GlideOptions lock() {
        return (GlideOptions) super.lock();
    }

    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    /**
     * i is the target width and i2 the target height, in pixels, passed through in that order.
     */
    public GlideOptions override(int i, int i2) {
        return (GlideOptions) super.override(i, i2);
    }

    /**
     * i is the resource id of the drawable shown while the load is running.
     */
    public GlideOptions placeholder(int i) {
        return (GlideOptions) super.placeholder(i);
    }

    public GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /**
     * Stores obj under option; Y ties the value's type to the option's type at compile time.
     */
    public <Y> GlideOptions set(Option<Y> option, Y obj) {
        return (GlideOptions) super.set(option, obj);
    }

    public GlideOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    /**
     * Passing true makes the request bypass the memory cache.
     */
    public GlideOptions skipMemoryCache(boolean z) {
        return (GlideOptions) super.skipMemoryCache(z);
    }

    public GlideOptions useAnimationPool(boolean z) {
        return (GlideOptions) super.useAnimationPool(z);
    }

    /**
     * Merges the settings made in options over those held here; GlideRequests.setRequestOptions
     * relies on the result still being a GlideOptions.
     */
    public GlideOptions apply(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
