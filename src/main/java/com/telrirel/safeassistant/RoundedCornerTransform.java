/*
 * Glide bitmap transformation that center-crops the source to the requested aspect ratio and
 * paints it with four independently set corner radii. transform picks the largest crop of that
 * aspect inside the source and scales the radii from output pixels to crop pixels. It takes a
 * target bitmap from the shared BitmapPool, or creates one, and fills a rounded-rect path using a
 * bitmap shader offset to the crop's centre. updateDiskCacheKey writes nothing to the digest.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornerTransform implements Transformation<Bitmap>   {
    public BitmapPool bitmapPool;
    public float topLeftRadius;
    public float bottomLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;

    /**
     * Radii are given in output pixels, and the argument order lists both left corners before both
     * right ones; the pool is taken from the Glide instance for this context.
     */
    public RoundedCornerTransform(Context context, float top_left,  float bottom_left,float top_right,float bottom_right){
        bitmapPool = Glide.get(context).getBitmapPool();
        this.topLeftRadius=top_left;
        this.bottomLeftRadius=bottom_left;
        this.topRightRadius=top_right;
        this.bottomRightRadius=bottom_right;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        int width;
        int height;
        // For a landscape target, keep the full source width and derive the height from the target
        // ratio, e.g. a 400x300 source with a 200x100 target gives 400x200. If that height exceeds
        // the source, fit the height instead and widen by the ratio.
        if (outWidth > outHeight) {
            float scale = outHeight / (float) outWidth;
            width = bitmap.getWidth();
            height = (int) (bitmap.getWidth() * scale);
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = (int) (bitmap.getHeight() * (outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            // A portrait target mirrors this: full source height with width from the ratio,
            // falling back to full width when the width would overflow.
            float scale = outWidth / (float) outHeight;
            width = (int) (bitmap.getHeight() * scale);
            height = bitmap.getHeight();
            if (width > bitmap.getWidth()) {
                width = bitmap.getWidth();
                height = (int) (bitmap.getWidth() * (outHeight / (float) outWidth));
            }
        } else {
            // A square target takes the largest centred square, e.g. 400x300 gives 300x300.
            width = height = Math.min(bitmap.getWidth(), bitmap.getHeight());
        }
        // 按裁剪后的尺寸缩放圆角半径
        float scale = height / (float) outHeight;
        // Radii are scaled by crop height over target height, e.g. a 400x200 crop for a 200x100
        // target doubles a 10 px radius to 20, keeping the corners in the same proportion to the
        // image.
        float topLeft = topLeftRadius * scale;
        float bottomLeft = bottomLeftRadius * scale;
        float topRight = topRightRadius * scale;
        float bottomRight = bottomRightRadius * scale;
        // The pool returns a reused bitmap or null, and a new bitmap is allocated only on null.
        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 居中裁剪
        int dx = (bitmap.getWidth() - width) / 2;
        int dy = (bitmap.getHeight() - height) / 2;
        // Shifting the shader by half the surplus on each axis centres the crop, e.g. a 400x300
        // source cropped to 400x200 moves up by 50 px.
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        // Each corner's value is used for both its x and its y radius, so the arcs are circular
        // rather than elliptical.
        float r0, r1, r2, r3, r4, r5, r6, r7;
        r0 = r1 = topLeft;
        r2 = r3 = topRight;
        r4 = r5 = bottomRight;
        r6 = r7 = bottomLeft;
        float[] outerR = new float[]{r0, r1, r2, r3, r4, r5, r6, r7};
        Path path = new Path();
        path.addRoundRect(rectF, outerR, Path.Direction.CW); // 八个值依次表示左上、右上、右下、左下四个角的弧度
        canvas.drawPath(path,paint);  // 按圆角路径绘制图片
        // The result is wrapped together with the pool so it can be returned there on release; the
        // input resource is not recycled here.
        return BitmapResource.obtain(result, bitmapPool);
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
