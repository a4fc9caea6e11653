/*
 * Custom view that draws a battery icon: a rounded white outline, a small terminal on its right
 * and a fill bar whose width follows the charge level. While attached to a window it listens for
 * battery-changed broadcasts. Each broadcast updates the charge fraction and charging flag and
 * then triggers a redraw. Geometry is computed once in the constructors from the size fields, so
 * changing those fields later needs another initBounds call.
 */
package com.welnetra.common.utils;

import lib.core.base.util.ScaleUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

import com.welnetra.common.basis.init.MyApplication;

public class BatteryViewUtil extends View {
    public float powerLevel;
    public boolean charging;
    public int padding = 4;
    public int strokeWidth = 3;
    /**
     * Body width and height come from scaling design sizes 65 and 30 with the application
     * instance, evaluated as each view is constructed.
     */
    public int batteryWidth = ScaleUtil.getInstance(MyApplication.getInstance()).scaleWidth(65);
    public int batteryHeight = ScaleUtil.getInstance(MyApplication.getInstance()).scaleHeight(30);
    public int headWidth = 8; // 电池头部宽度
    public int headHeight = 10; // 电池头部高度
    public float cornerRadius = 3; // 圆角半径
    public RectF batteryBounds;
    public RectF headBounds;

    /**
     * ACTION_BATTERY_CHANGED is sticky, so the current state arrives right after registration and
     * the icon fills without waiting for a change. A full battery counts as charging too.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Converts to a fraction of full charge: level 45 with scale 100 gives 0.45.
            setPower((float) level / scale);
        }
    };

    public BatteryViewUtil(Context context) {
        super(context);
        initBounds();
    }

    public BatteryViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounds();
    }

    public BatteryViewUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBounds();
    }

    /**
     * For a height of 30 and stroke 3, the body spans y 3 to 27. Its width is batteryWidth minus
     * 3, and adding 3 back puts the head's left edge exactly at the body's right edge. The head
     * spans y (30-10)/2=10 to (30+10)/2=20.
     */
    public final void initBounds() {
        batteryBounds = new RectF(strokeWidth, strokeWidth, batteryWidth, batteryHeight - strokeWidth);
        // 头部纵向位置使用整数除法居中
        headBounds = new RectF(
                batteryBounds.width() + strokeWidth,
                (batteryHeight - headHeight) / 2,
                batteryBounds.width() + strokeWidth + headWidth,
                (batteryHeight + headHeight) / 2
        );
    }

    private void setPower(float power) {
        this.powerLevel = power;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Attach and detach must stay paired: unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        getContext().unregisterReceiver(batteryReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(batteryBounds, cornerRadius, cornerRadius, borderPaint);

        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRect(headBounds, borderPaint);

        Paint fillPaint = new Paint();
        // Charging wins over low charge, so a charging battery at 10% is green. Otherwise any
        // level below 0.2 is red.
        if (charging) {
            fillPaint.setColor(Color.GREEN);
        } else if (powerLevel < 0.2) {
            fillPaint.setColor(Color.RED);
        } else {
            fillPaint.setColor(Color.WHITE);
        }

        // Fill spans the inner width minus padding on both sides, scaled by charge. With
        // batteryWidth 65 the body is 62 wide, and a level of 0.5 gives 0.5*(62-8)=27. The
        // rectangle then runs from x 7 to 34 and from y 7 to 23.
        float fillWidth = powerLevel * (batteryBounds.width() - 2 * padding);
        // 绘制电池电量
        canvas.drawRect(new Rect((int)(batteryBounds.left + padding),
                (int)(batteryBounds.top + padding),
                (int)(batteryBounds.left + padding + (int) fillWidth),
                (int)(batteryBounds.bottom - padding)), fillPaint);
    }
}
