/*
 * Draws one or two drawables stacked at the same bounds and fades between them by a progress value
 * from 0 to 1. With a second layer, progress sets complementary alphas, fading the first out and
 * the second in. With only the first layer, progress does not change the alphas and a tint colour
 * is applied instead. Each layer is mutated, so its alpha and tint changes stay local, and its
 * invalidation and scheduling requests are passed to this drawable's own callback. Layers can be
 * swapped later while the current progress is kept.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public class CrossfadeDrawable extends Drawable implements Drawable.Callback {
    public static final int NONE = -1;
    /**
     * setProgress clamps this to [0,1]. setLayers and the blended tints in replaceFirstLayer and
     * setTint read it, so a swap keeps the current fade position.
     */
    public float progress = 0.0f;
    @NonNull
    public Drawable firstLayer;
    @Nullable
    public Drawable secondLayer;
    public boolean tintEnabled = true;

    public CrossfadeDrawable(@NonNull Drawable firstLayer, @Nullable Drawable secondLayer) {
        this(firstLayer,secondLayer,true);
    }
    public CrossfadeDrawable(@NonNull Drawable firstLayer, @Nullable Drawable secondLayer,boolean tintEnabled) {
        // The callback routes this layer's redraw requests through invalidateDrawable below.
        this.firstLayer = firstLayer.mutate();
        this.firstLayer.setCallback(this);
        if(secondLayer!=null){
            this.secondLayer = secondLayer.mutate();
            this.secondLayer.setCallback(this);
        }
        // Starts fully on the first layer, matching progress 0: first alpha 255, second alpha 0.
        this.firstLayer.setAlpha(255);
        int intrinsicWidth = this.firstLayer.getIntrinsicWidth();
        int intrinsicHeight = this.firstLayer.getIntrinsicHeight();
        // Both layers start at the first layer's intrinsic size. onBoundsChange replaces this once
        // real bounds are set.
        this.firstLayer.setBounds(0,0,intrinsicWidth,intrinsicHeight);
        if(this.secondLayer!=null){
            this.secondLayer.setAlpha(0);
            this.secondLayer.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        }
        this.tintEnabled = tintEnabled;
    }

    public boolean hasSecondLayer(){
        return secondLayer!=null;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The second layer is painted on top of the first.
        firstLayer.draw(canvas);
        if(secondLayer!=null){
            secondLayer.draw(canvas);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        firstLayer.setBounds(bounds);
        if(secondLayer!=null){
            secondLayer.setBounds(bounds);
        }
    }

    /**
     * tint is used only when there is no second layer and tintEnabled is true. Otherwise progress
     * sets the two alphas and tint is ignored.
     */
    public void setProgress(float progress, int tint) {
        this.progress = androidx.core.math.MathUtils.clamp(progress, 0.0f, 1.0f);
        if(secondLayer==null){
            if(tintEnabled)DrawableCompat.setTint(firstLayer, tint);
        }else{
            // Truncation splits the 255 alpha units. Progress 0.5 gives (int)127.5 = 127 for the
            // first layer and 128 for the second, so the two alphas always sum to 255.
            int i=(int)((1-this.progress)*255);
            firstLayer.setAlpha(i);
            secondLayer.setAlpha(255-i);
        }
        invalidateSelf();
    }

    /**
     * Drops any second layer, returning to single-layer tint mode. The tint blends tagColor toward
     * color by progress: progress 0 gives tagColor and progress 1 gives color.
     */
    public void replaceFirstLayer(@NonNull Drawable firstLayer,int tagColor,int color){
        // Detaching the old layer's callback stops it from invalidating this drawable after it is
        // replaced.
        this.firstLayer.setCallback(null);
        this.firstLayer = firstLayer.mutate();
        this.firstLayer.setCallback(this);
        this.firstLayer.setBounds(getBounds());
        if(this.secondLayer!=null){
            this.secondLayer.setCallback(null);
            this.secondLayer=null;
        }
        if(tintEnabled)DrawableCompat.setTint(this.firstLayer, androidx.core.graphics.ColorUtils.blendARGB(tagColor,color,progress));
        invalidateSelf();
    }

    public void setLayers(@NonNull Drawable firstLayer,@NonNull Drawable secondLayer){
        // The alpha split comes from the current progress, so the new pair appears at the same
        // fade point as the old one.
        int i=(int)((1-progress)*255);
        this.firstLayer.setCallback(null);
        this.firstLayer = firstLayer.mutate();
        this.firstLayer.setCallback(this);
        this.firstLayer.setAlpha(i);
        this.firstLayer.setBounds(getBounds());
        if(this.secondLayer!=null){
            this.secondLayer.setCallback(null);
        }
        this.secondLayer = secondLayer.mutate();
        this.secondLayer.setCallback(this);
        this.secondLayer.setAlpha(255-i);
        this.secondLayer.setBounds(getBounds());
        invalidateSelf();
    }

    /**
     * With one layer, the two colours are blended by progress into a single tint. With two layers,
     * each gets its own colour and the fade comes from alpha. This applies even when tintEnabled
     * is false.
     */
    public void setTint(int color1,int color2){
        if(secondLayer==null){
            DrawableCompat.setTint(firstLayer, androidx.core.graphics.ColorUtils.blendARGB(color1,color2,progress));
        }else{
            DrawableCompat.setTint(firstLayer, color1);
            DrawableCompat.setTint(secondLayer, color2);
        }
        invalidateSelf();
    }

    /**
     * Both setters are empty, so alpha and colour filters set on this drawable have no effect.
     * Layer alphas follow only progress.
     */
    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the layers are, since partial alphas blend them.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size follows only the first layer, even when the second layer's size differs.
        return firstLayer.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstLayer.getIntrinsicHeight();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // This drawable, not the layer, is passed to the host callback.
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long j) {
        // Scheduling requests from either layer reach the host under this drawable. They are
        // dropped when no host callback is set.
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, runnable, j);
        }
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, runnable);
        }
    }
}
