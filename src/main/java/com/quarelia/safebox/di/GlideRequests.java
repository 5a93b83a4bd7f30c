/*
 * Makes the request manager hand out GlideRequest builders and keep its default options as
 * GlideOptions. as creates each builder, asBitmap and asDrawable build on as, and load(String)
 * goes through asDrawable.
 */
package com.quarelia.safebox.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link RequestManager} to allow inclusion in Generated API.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder as(Class aClass) {
        return new GlideRequest(this.glide, (RequestManager) this, aClass, this.context);
    }

    @Override
    public RequestBuilder asBitmap() {
        // Applies a locked option set that decodes to Bitmap, so the builder produces bitmaps.
        return (GlideRequest) (as(Bitmap.class).apply(RequestOptions.decodeTypeOf(Bitmap.class).lock()));
    }

    @Override
    public RequestBuilder asDrawable() {
        return (GlideRequest) as(Drawable.class);
    }

    @Override
    public RequestBuilder load(String str) {
        return ((GlideRequest) asDrawable().load(str));
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            // Plain RequestOptions are copied into a new GlideOptions, so the stored options
            // always have the GlideOptions type.
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }
}
