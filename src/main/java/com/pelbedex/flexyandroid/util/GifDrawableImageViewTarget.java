package com.pelbedex.flexyandroid.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Glide target that plays an animated GIF a given number of times (then stays on its last frame)
 * instead of looping forever. Other drawables are shown as they are.
 */
public class GifDrawableImageViewTarget extends DrawableImageViewTarget {

    private final int loopCount;

    public GifDrawableImageViewTarget(ImageView view, int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    @Override
    protected void setResource(Drawable resource) {
        // Set before the target starts the animation.
        if (resource instanceof GifDrawable) {
            ((GifDrawable) resource).setLoopCount(loopCount);
        }
        super.setResource(resource);
    }
}
