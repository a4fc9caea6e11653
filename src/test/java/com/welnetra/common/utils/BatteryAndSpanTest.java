/*
 * Robolectric tests that check what two app classes draw. fillColour posts a sticky battery
 * broadcast, puts a fresh BatteryViewUtil into a new activity, draws it into a bitmap and reads
 * one pixel of the gauge fill. The span test applies BookFindStyleSpan to a bare paint and reads
 * back its bold flag and colour.
 */
package com.welnetra.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BatteryAndSpanTest {
    /**
     * Scale 100 makes level a percent: level 10 is 10%, under one fifth (20%), and level 80 is
     * 80%. The broadcast is sticky, so a receiver registered later, once the view exists, still
     * gets it.
     */
    private static int fillColour(boolean charging, int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BatteryViewUtil view = new BatteryViewUtil(activity);
        activity.setContentView(view);
        // Runs work posted to the main looper so the view has its battery state before it is
        // drawn.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // One pixel inside the left padding, at mid-height: the fill starts there at any level, so
        // even a 10% fill covers this pixel.
        int x = (int) (view.batteryBounds.left + view.padding + 1);
        return bitmap.getPixel(x, (int) view.batteryBounds.centerY());
    }

    @Test
    public void theGaugeFillsGreenWhileChargingAndRedBelowAFifth() {
        assertEquals(Color.GREEN, fillColour(true, 10));
        assertEquals(Color.RED, fillColour(false, 10));
        assertEquals(Color.WHITE, fillColour(false, 80));
    }

    @Test
    public void theFindSpanDrawsBoldGreen() {
        TextPaint paint = new TextPaint();
        new BookFindStyleSpan(Typeface.NORMAL).updateDrawState(paint);
        assertTrue(paint.isFakeBoldText());
        assertEquals(Color.parseColor("#42BD56"), paint.getColor());
    }
}
