/*
 * Text span that forces fake bold and a fixed colour resource on its text, then applies the normal
 * style. Only drawing sets the colour. Measuring gets just the bold, so measured widths match the
 * drawn text.
 */
package com.welnetra.common.utils;

import android.text.TextPaint;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import cn.www.jiguang.R;

import com.welnetra.common.basis.init.MyApplication;

public class BookFindStyleSpan extends StyleSpan {

    public BookFindStyleSpan(int style) {
        super(style);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setFakeBoldText(true);
        ds.setColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.color_42BD56));
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        ds.setFakeBoldText(true);
        super.updateMeasureState(ds);
    }
}
