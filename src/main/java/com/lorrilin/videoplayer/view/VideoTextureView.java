/*
 * TextureView that sizes itself from the video's own width and height and a numeric display type.
 * setVideoSize and setVideoDisplayType store their values and request layout, and setRotation does
 * so when the angle changes. onMeasure then reads these fields to pick the measured size, and
 * until both video dimensions are non-zero it measures as 1x1.
 */
package com.lorrilin.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.lorrilin.videoplayer.utils.LogUtils;

public class VideoTextureView extends TextureView {

    /**
     * Video frame size in pixels, written by setVideoSize; a zero in either field makes onMeasure
     * fall back to 1x1.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Read by onMeasure: -4 passes the specs through, 1, 2 and 6 force 16:9, 4:3 and 18:9, 4
     * fills, 0 fits at the video's ratio, and any other value caps at the video's size.
     */
    public int videoDisplayType;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getVideoDisplayType() {
        return videoDisplayType;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 1;
        int height = 1;
        if (videoHeight != 0 && videoWidth != 0) {
            // These defaults stand if either video size is negative, since the later sizing branch
            // needs both positive.
            width = getDefaultSize(videoWidth, widthMeasureSpec);
            height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (getVideoDisplayType() == -4) {
                // Display type -4 passes the raw measure specs through unchanged.
                width = widthMeasureSpec;
                height = heightMeasureSpec;
            } else if (videoWidth > 0 && videoHeight > 0) {

                int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

                int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
                LogUtils.d("VideoTextureView", "widthSpecMode  = " + widthSpecMode + ", widthSpecSize" + widthSpecSize + ",heightSpecMode = " + heightSpecMode + ",heightSpecSize = " + heightSpecSize);
                // Only when both sides are AT_MOST does the display type shape the result; every
                // other mode pair keeps the video's own ratio.
                if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {

                    // Ratio of the space offered, e.g. 1080x1920 gives 0.5625.
                    float specAspectRatio = widthSpecSize / (float) heightSpecSize;

                    float displayAspectRatio;
                    switch (getVideoDisplayType()) {
                        case 1:
                            displayAspectRatio = 16.0f / 9.0f;
                            break;
                        case 2:
                            displayAspectRatio = 4.0f / 3.0f;
                            break;
                        case 6:
                            displayAspectRatio = 18.0f / 9.0f;
                            break;
                        default:
                            displayAspectRatio = videoWidth / (float) videoHeight;
                            break;
                    }
                    LogUtils.d("VideoTextureView", "displayAspectRatio  = " + displayAspectRatio);
                    // True when the target picture is wider than the space, so width is the
                    // limiting side.
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    switch (getVideoDisplayType()) {
                        case 0:
                        case 1:
                        case 2:
                            // Fit inside the available space
                            if (shouldBeWider) {
                                // Example: space 1080x1920 at 16:9 gives 1.78 > 0.5625, so width
                                // 1080 and height 1080 / 1.78 = 607.
                                height = (int) (widthSpecSize / displayAspectRatio);
                                width = widthSpecSize;
                            } else {
                                width = (int) (heightSpecSize * displayAspectRatio);
                                height = heightSpecSize;
                            }
                            break;
                        case 4:
                            // Fill the available space, overflowing one side
                            if (shouldBeWider) {
                                // Filling reverses the fit choice: with 1080x1920 at 16:9, width
                                // becomes 1920 * 1.78 = 3413 and height 1920, overflowing
                                // sideways.
                                width = (int) (heightSpecSize * displayAspectRatio);
                                height = heightSpecSize;
                            } else {
                                width = widthSpecSize;
                                height = (int) (widthSpecSize / displayAspectRatio);
                            }
                            break;
                        default:
                            // Never larger than the video itself
                            if (shouldBeWider) {
                                // Capped by both the video and the space, e.g. a 640x360 video in
                                // 1080x1920 stays 640x360.
                                width = Math.min(videoWidth, widthSpecSize);
                                height = (int) (width / displayAspectRatio);
                            } else {
                                height = Math.min(videoHeight, heightSpecSize);
                                width = (int) (height * displayAspectRatio);
                            }
                            break;
                        case 6:
                            // Type 6 fits like 0 to 2 but with the 18:9 ratio; being listed after
                            // default does not change which case matches.
                            if (shouldBeWider) {
                                height = (int) (widthSpecSize / displayAspectRatio);
                                width = widthSpecSize;
                            } else {
                                width = (int) (heightSpecSize * displayAspectRatio);
                                height = heightSpecSize;
                            }
                            break;
                    }
                } else {
                    // Both sides fixed: start from the full spec and shrink the too-long side so
                    // the video ratio holds, comparing cross products instead of float ratios.
                    if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                        LogUtils.d("VideoTextureView", "EXACTLY EXACTLY widthSpecSize  = " + widthSpecSize + "，heightSpecSize  = " + heightSpecSize);
                        height = heightSpecSize;
                        width = widthSpecSize;

                        if (videoWidth * height < width * videoHeight) {
                            width = height * videoWidth / videoHeight;
                        } else if (videoWidth * height > width * videoHeight) {
                            // Example: 1000x1000 exact for a 1920x1080 video: 1920*1000 >
                            // 1000*1080, so height becomes 1000*1080/1920 = 562.
                            height = width * videoHeight / videoWidth;
                        }
                    } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                        LogUtils.d("VideoTextureView", "widthSpecMode MeasureSpec.EXACTLY  widthSpecSize  = " + widthSpecSize + "，heightSpecSize  = " + heightSpecSize);

                        width = widthSpecSize;
                        // Height follows the video ratio and is cut only under an AT_MOST bound,
                        // after which the ratio is no longer kept.
                        height = width * videoHeight / videoWidth;

                        if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {

                            height = heightSpecSize;
                        }
                    } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                        LogUtils.d("VideoTextureView", "heightSpecMode MeasureSpec.EXACTLY widthSpecSize  = " + widthSpecSize + "，heightSpecSize  = " + heightSpecSize);
                        height = heightSpecSize;
                        // Mirror of the width-fixed case, with height fixed and width derived.
                        width = height * videoWidth / videoHeight;

                        if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {

                            width = widthSpecSize;
                        }
                    } else {
                        // Neither side is EXACTLY: start from the video's own size and scale down
                        // against each AT_MOST bound in turn, keeping the ratio; an UNSPECIFIED
                        // side adds no bound.
                        height = videoHeight;
                        width = videoWidth;

                        if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                            height = heightSpecSize;
                            width = height * videoWidth / videoHeight;
                        }
                        if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                            // Example: a 1920x1080 video with width AT_MOST 960 and height
                            // UNSPECIFIED ends at 960x540.
                            width = widthSpecSize;
                            height = width * videoHeight / videoWidth;
                        }
                        LogUtils.d("VideoTextureView", "neither == width  = " + width + "，height  = " + height);
                    }
                }
            }
            LogUtils.d("VideoTextureView", "setMeasuredDimension width  = " + width + ", height = " + height);
        }
        // Reached on every path, including the 1x1 size used while the video size is unknown.
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // Relayout is requested only when the angle actually changes, so repeated calls with the
        // same value cost nothing.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    public void setVideoDisplayType(int displayType) {
        // No equality check here, so each call triggers a new layout pass even for the same type.
        videoDisplayType = displayType;
        requestLayout();
    }


    public void setVideoSize(int videoWidth, int videoHeight) {
        LogUtils.d("VideoTextureView", "setVideoSize-->videoWidth:" + videoWidth + ",videoHeight:" + videoHeight);
        // Repeating the current pair returns early and skips the relayout.
        if (videoWidth == this.videoWidth && videoHeight == this.videoHeight){
            return;
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

}
