/*
 * Hosts an ExoPlayer video on a TextureView that fills the frame, and layers two transforms on it.
 * The texture matrix from updateTextureTransform letterboxes the picture for resize mode 0, while
 * the view's own scale and translation, set by applyScale and by drags, zoom and pan the whole
 * texture. The video size arrives through the player listener and the frame size through
 * onSizeChanged, and either one refits the matrix. Every zoom or pan goes through applyTransform,
 * which reports the new content rect to the listener.
 */
package com.lorrilin.extract.frames.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Video surface of the cropping screen. The video is drawn fitted into the view (resize mode 0) or
 * stretched over it (any other mode). applyScale zooms it from the top left by a factor and
 * centres it; the user may then drag it along the axes that were allowed, never past the view's
 * edges. The visible rect is the zoomed content's rect in view coordinates.
 */
public class PlayerView extends FrameLayout {

    /** Told each time the zoomed content moves: its size and its rect in view coordinates. */
    public interface OnVisibleRectChangeListener {
        void onVisibleRectChanged(float displayWidth, float displayHeight, RectF targetRect);
    }

    private final TextureView textureView;
    private final int touchSlop;
    private ExoPlayer player;
    private int resizeMode;
    private int videoWidth;
    private int videoHeight;

    private float scale = 1f;
    private float translateX;
    private float translateY;
    private boolean moveHorizontally;
    private boolean moveVertically;

    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private OnVisibleRectChangeListener visibleRectListener;

    private final Player.Listener videoSizeListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            // Pixel aspect ratio is folded into the width so non-square pixels fit with their
            // shown proportions; for example, 720 wide at ratio 1.5 counts as 1080.
            videoWidth = (int) (videoSize.width * videoSize.pixelWidthHeightRatio);
            videoHeight = videoSize.height;
            updateTextureTransform();
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
        textureView = new TextureView(context);
        // A pivot at the top left makes the scale grow right and down from the origin, which is
        // what getVisibleRect assumes when it adds width * scale to the translation.
        textureView.setPivotX(0);
        textureView.setPivotY(0);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        updateTextureTransform();
    }

    public void setPlayer(ExoPlayer player) {
        // The previous player is unhooked from both the listener and the texture first, so it no
        // longer renders into or resizes this view; passing null only detaches.
        if (this.player != null) {
            this.player.removeListener(videoSizeListener);
            this.player.clearVideoTextureView(textureView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
            player.addListener(videoSizeListener);
        }
    }

    public View getVideoSurfaceView() {
        return textureView;
    }

    public void setOnVisibleRectChangeListener(OnVisibleRectChangeListener listener) {
        this.visibleRectListener = listener;
    }

    public float getScale() {
        return scale;
    }

    /** The zoomed content's rect in this view's coordinates. */
    public void getVisibleRect(RectF target) {
        target.set(translateX, translateY, translateX + getWidth() * scale, translateY + getHeight() * scale);
    }

    /**
     * Zooms the content by zoomRate and centres it. horizontal/vertical say along which axes the
     * user may then drag it (never past the view's edges, so the box stays covered). fittedSize (the
     * fitted side of the video in the box) and keepAspect (box of the target's own aspect) are
     * implied by zoomRate and the view's size and are not needed here.
     */
    public void applyScale(float zoomRate, boolean horizontal, boolean vertical, float fittedSize, boolean keepAspect) {
        this.scale = zoomRate;
        this.moveHorizontally = horizontal;
        this.moveVertically = vertical;
        requestLayout();
        // The box size set by the caller is known after the next layout.
        post(() -> {
            // Centres the zoomed content: width 1000 at scale 1.5 gives translateX (1000 - 1500) /
            // 2 = -250, so the content spans -250 to 1250.
            translateX = (getWidth() - getWidth() * scale) / 2;
            translateY = (getHeight() - getHeight() * scale) / 2;
            applyTransform();
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextureTransform();
    }

    /** Fits the video picture into the texture view for resize mode 0. */
    private void updateTextureTransform() {
        // The texture view always fills this view.
        int w = getWidth();
        int h = getHeight();
        Matrix matrix = new Matrix();
        // Any other mode, or a size not yet known, leaves the identity matrix, so the texture
        // stretches the video over the whole view.
        if (resizeMode == 0 && videoWidth > 0 && videoHeight > 0 && w > 0 && h > 0) {
            // Fits by the tighter axis and shrinks the other about the centre: a 1920x1080 video
            // in a 1000x1000 view gives fit 0.52, sx 1.0 and sy 0.5625, leaving bands above and
            // below.
            float fit = Math.min((float) w / videoWidth, (float) h / videoHeight);
            float sx = videoWidth * fit / w;
            float sy = videoHeight * fit / h;
            matrix.setScale(sx, sy, w / 2f, h / 2f);
        }
        textureView.setTransform(matrix);
        textureView.invalidate();
    }

    private void applyTransform() {
        textureView.setScaleX(scale);
        textureView.setScaleY(scale);
        textureView.setTranslationX(translateX);
        textureView.setTranslationY(translateY);
        if (visibleRectListener != null) {
            // Its own width and height are passed as the display size.
            RectF rect = new RectF();
            getVisibleRect(rect);
            visibleRectListener.onVisibleRectChanged(rect.width(), rect.height(), rect);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // The down is never intercepted, so children still get taps; the start point is kept
            // to measure the slop against.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger passes the touch slop on either axis, returning true hands the
                // rest of the gesture to onTouchEvent; lastX and lastY restart here so the first
                // move does not jump by the slop.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Claiming the down keeps the following moves coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                if (moveHorizontally) {
                    // Keeps the zoomed content covering the view: width 1000 at scale 1.5 limits
                    // translateX to -500..0. An axis not allowed in applyScale keeps its centred
                    // offset.
                    translateX = Math.max(getWidth() - getWidth() * scale, Math.min(0, translateX + dx));
                }
                if (moveVertically) {
                    translateY = Math.max(getHeight() - getHeight() * scale, Math.min(0, translateY + dy));
                }
                applyTransform();
                return true;
            default:
                // Up, cancel and any other action end the drag, so the next gesture starts
                // undecided.
                dragging = false;
                return true;
        }
    }
}
