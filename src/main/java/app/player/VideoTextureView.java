/*
 * Sizes a TextureView so the video keeps its aspect ratio within the space its parent allows.
 * MediaPlayerWrapper's listener reports the video size through setVideoSize. That call and a
 * changed rotation each request a layout, and onMeasure then fits the video, swapping the width
 * and height specs for rotations of 90 or 270 degrees. Until both dimensions are nonzero, it
 * measures like a plain view.
 */
package app.player;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

// 按视频宽高比进行测量的TextureView
public class VideoTextureView extends TextureView {
    /**
     * Both stay 0 until the first size report, and while either is 0 onMeasure skips aspect
     * fitting.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    public VideoTextureView(Context context) {
        super(context);
    }

    /**
     * Repeated reports of the same size trigger no layout pass.
     */
    public void setVideoSize(int width, int height) {
        if (videoWidth != width || videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
            requestLayout();
        }
    }

    // 强制更新Surface大小
    @Override
    public void setRotation(float rotation) {
        // onMeasure truncates the rotation to int and swaps the specs only for exactly 90 or 270.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rotation = (int) getRotation();
        int originalWidth = videoWidth;
        int originalHeight = videoHeight;
        int parentHeight = ((View) getParent()).getMeasuredHeight();
        int parentWidth = ((View) getParent()).getMeasuredWidth();
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;

        // 旋转90/270度时宽高测量规格互换
        if (rotation == 90 || rotation == 270) {
            width = heightMeasureSpec;
            height = widthMeasureSpec;
        }
        // These values stand when the video size is unknown: getDefaultSize gives the spec size
        // for AT_MOST and EXACTLY, and the video dimension (0) for UNSPECIFIED.
        int measureWidth = getDefaultSize(originalWidth, width);
        int measureHeight = getDefaultSize(originalHeight, height);
        if (originalWidth > 0 && originalHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(width);
            int widthSpecSize = MeasureSpec.getSize(width);
            int heightSpecMode = MeasureSpec.getMode(height);
            int heightSpecSize = MeasureSpec.getSize(height);
            // With both sides fixed, cross products find the side that breaks the ratio, and only
            // that side shrinks. For a 1920x1080 video in 1000x1000, widthByHeight 1,920,000
            // exceeds heightByWidth 1,080,000, so height becomes 1,080,000 / 1920 = 562 and width
            // stays 1000.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                measureWidth = widthSpecSize;
                measureHeight = heightSpecSize;
                int widthByHeight = originalWidth * measureHeight;
                int heightByWidth = measureWidth * originalHeight;
                if (widthByHeight < heightByWidth) {
                    measureWidth = widthByHeight / originalHeight;
                } else if (widthByHeight > heightByWidth) {
                    measureHeight = heightByWidth / originalWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                measureWidth = widthSpecSize;
                measureHeight = measureWidth * originalHeight / originalWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && measureHeight > heightSpecSize) {
                    measureHeight = heightSpecSize;
                    measureWidth = measureHeight * originalWidth / originalHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                measureHeight = heightSpecSize;
                measureWidth = measureHeight * originalWidth / originalHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && measureWidth > widthSpecSize) {
                    measureWidth = widthSpecSize;
                    measureHeight = measureWidth * originalHeight / originalWidth;
                }
            } else {
                measureWidth = originalWidth;
                measureHeight = originalHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && measureHeight > heightSpecSize) {
                    measureHeight = heightSpecSize;
                    measureWidth = measureHeight * originalWidth / originalHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && measureWidth > widthSpecSize) {
                    measureWidth = widthSpecSize;
                    measureHeight = measureWidth * originalHeight / originalWidth;
                }
            }
        }
        // Integer division rounds down, so a fitted side can be up to one pixel short of the exact
        // ratio.
        setMeasuredDimension(measureWidth, measureHeight);
    }
}
