/*
 * Subclass of RequestBuilder whose overrides call the matching super method and cast the result to
 * GlideRequest. Where the override declares GlideRequest as its return type, chained calls keep
 * that type. addListener, apply_2, both load overloads and transition declare a plain
 * RequestBuilder instead, so chains continuing from them lose the GlideRequest type at compile
 * time even though the object is cast. apply(BaseRequestOptions) forwards to apply_2 instead of
 * calling super.apply itself.
 */
package com.quarelia.safebox.di;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Extension of {@link RequestBuilder} to allow inclusion in Generated API.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * GlideRequests.as creates instances, passing its Glide, itself as the manager, and its
     * context; transcodeClass is the type the request finally produces, such as Bitmap or
     * Drawable.
     */
    public GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Adds listener to the listeners told of this request's success or failure, keeping any added
     * earlier.
     */
    public RequestBuilder addListener(RequestListener listener) {
        return (GlideRequest) super.addListener(listener);
    }

    /**
     * Holds the only super.apply call in this class; apply(BaseRequestOptions) depends on it, so
     * removing or renaming it breaks apply.
     */
    public RequestBuilder apply_2(BaseRequestOptions options) {
        return (GlideRequest) super.apply(options);
    }

    /**
     * Copies the builder, so changes made to the copy leave this builder as it is.
     */
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest) super.clone();
    }

    public GlideRequest<TranscodeType> decode(Class<?> clazz) {
        return (GlideRequest) super.decode(clazz);
    }

    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest) super.diskCacheStrategy(diskCacheStrategy);
    }

    public GlideRequest<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequest) super.downsample(downsampleStrategy);
    }

    /**
     * Both load overloads go through super.load, so String and Object models take the same path.
     */
    public RequestBuilder load(Object obj) {
        return (GlideRequest) super.load(obj);
    }

    /**
     * Locks through super, which returns this builder itself.
     */
    public GlideRequest<TranscodeType> lock() {
        return (GlideRequest) super.lock();
    }

    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    /**
     * i is the width and i2 the height in pixels, passed to super in that order.
     */
    public GlideRequest<TranscodeType> override(int i, int i2) {
        return (GlideRequest) super.override(i, i2);
    }

    public GlideRequest<TranscodeType> placeholder(int i) {
        return (GlideRequest) super.placeholder(i);
    }

    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y obj) {
        return (GlideRequest) super.set(option, obj);
    }

    public GlideRequest<TranscodeType> signature(Key key) {
        return (GlideRequest) super.signature(key);
    }

    public GlideRequest<TranscodeType> skipMemoryCache(boolean z) {
        return (GlideRequest) super.skipMemoryCache(z);
    }

    /**
     * Sets the animation used when the loaded resource is shown in its target.
     */
    public RequestBuilder transition(TransitionOptions options) {
        return (GlideRequest) super.transition(options);
    }

    public GlideRequest<TranscodeType> useAnimationPool(boolean z) {
        return (GlideRequest) super.useAnimationPool(z);
    }

    /**
     * Casts apply_2's plain RequestBuilder result back to GlideRequest for callers of this
     * overload.
     */
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequest) apply_2(options);
    }

    /**
     * GlideRequests.load reaches this overload on a Drawable request built by asDrawable.
     */
    public RequestBuilder load(String str) {
        return (GlideRequest) super.load(str);
    }
}
