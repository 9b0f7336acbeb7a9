/*
 * Loads a Drawable through Glide and sets the result as a view's background, decoded at the view's
 * measured size and optionally cropped or rounded. If the view reports a measured width and height
 * of both zero, the load waits for the view's first layout change. The listener removes itself at
 * that point, so the load runs once and reads the size layout has just produced. Every path ends
 * in a CustomTarget that installs the drawable with setBackgroundDrawable on API 16 and lower, and
 * with setBackground above that.
 */
package com.telrirel.safeassistant;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BackgroundLoader {
    /**
     * Zero for all four radii skips any transformation, so the image is only resized to the view,
     * not center-cropped. Any nonzero radius routes the load through RoundedCornerTransform with
     * the four radii passed in the same order as the parameters.
     */
    public static void loadBackgroundWithCorners(final View target, final Drawable image, final float topLeftRadius, final float bottomLeftRadius, final float topRightRadius, final float bottomRightRadius) {
        if (topLeftRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0) {
            // The load is deferred only when both measured dimensions are zero. If exactly one of
            // them is nonzero, the load starts at once with that size.
            if (target.getMeasuredWidth() != 0 || target.getMeasuredHeight() != 0)  {
                // override() asks Glide to decode at the view's measured pixel size instead of the
                // image's own size, so a 1080x400 view gets a 1080x400 request.
                Glide.with(target).load(image).override(target.getMeasuredWidth(),target.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                    @Override
                    @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // API 16 and lower use setBackgroundDrawable; newer levels use
                        // setBackground.
                        if (Build.VERSION.SDK_INT <= 16)
                            target.setBackgroundDrawable(resource);
                        else
                            target.setBackground(resource);
                    }

                    // Nothing happens when Glide clears the request, so the view keeps the last
                    // background that was set.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }else {
                // Until the view has been measured, override() would get zero sizes. Waiting for
                // onLayoutChange means the measured size is known before the request is built.
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener is removed before loading, so later layout passes do not
                        // start further loads of the same image.
                        target.removeOnLayoutChangeListener(this);
                        Glide.with(target).load(image).override(target.getMeasuredWidth(),target.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                            @Override
                            @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT <= 16)
                                    target.setBackgroundDrawable(resource);
                                else
                                    target.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    }
                });
            }
        } else {
            if (target.getMeasuredWidth() != 0 || target.getMeasuredHeight() != 0){
                // The transform receives the view's context along with the radii, and is built
                // fresh for each load.
                RoundedCornerTransform transform = new RoundedCornerTransform(target.getContext(), topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius);//裁剪圆角
                Glide.with(target).load(image).transform(transform).override(target.getMeasuredWidth(), target.getMeasuredHeight()).into(new CustomTarget<Drawable>() {

                    @Override
                    @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (Build.VERSION.SDK_INT <= 16)
                            target.setBackgroundDrawable(resource);
                        else
                            target.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

            }else{
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        // The transform is built only after layout here, in the same way as the
                        // immediate branch.
                        RoundedCornerTransform transform = new RoundedCornerTransform(target.getContext(), topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius);//裁剪圆角
                        Glide.with(target).load(image).transform(transform).override(target.getMeasuredWidth(), target.getMeasuredHeight()).into(new CustomTarget<Drawable>() {

                            @Override
                            @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT <= 16)
                                    target.setBackgroundDrawable(resource);
                                else
                                    target.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Rounds all corners by a single radius after center-cropping the image to the view's measured
     * size. The float radius is truncated to int for RoundedCorners, so 12.7 becomes 12. A radius
     * of 0 still applies CenterCrop, unlike the zero-radius path of loadBackgroundWithCorners.
     */
    public static void loadBackgroundRounded(final View target, final Drawable image,final float radius) {
        if (radius == 0){
            if (target.getMeasuredWidth() != 0 || target.getMeasuredHeight() != 0) {
                // asDrawable() states the resource type explicitly. The CenterCrop transform then
                // fills the whole view while keeping the aspect ratio, trimming the overflow.
                Glide.with(target).asDrawable().load(image).transform(new CenterCrop()).override(target.getMeasuredWidth(), target.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                    @Override
                    @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (Build.VERSION.SDK_INT <= 16)
                            target.setBackgroundDrawable(resource);
                        else
                            target.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }else {
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        Glide.with(target).asDrawable().load(image).transform(new CenterCrop()).override(target.getMeasuredWidth(), target.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT <= 16)
                                    target.setBackgroundDrawable(resource);
                                else
                                    target.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    }
                });
            }
        }else if (target.getMeasuredWidth() != 0 || target.getMeasuredHeight() != 0) {
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped frame
            // that matches the view, not on the original image.
            Glide.with(target).load(image).transform(new CenterCrop(), new RoundedCorners((int) radius)).override(target.getMeasuredWidth(),target.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                @Override
                @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT <= 16)
                        target.setBackgroundDrawable(resource);
                    else
                        target.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else{
                // This is the same one-shot layout wait as the other deferred branches, used when
                // a nonzero radius meets an unmeasured view.
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        Glide.with(target).load(image).transform(new CenterCrop(), new RoundedCorners((int) radius)).override(target.getMeasuredWidth(),target.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                            @Override
                            @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT <= 16) {
                                    target.setBackgroundDrawable(resource);
                                }else {
                                    target.setBackground(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    }
                });
        }

    }


}
