// Stand-in for SpinKit's Wave style (library not served by any registry): five still vertical bars.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float slot = b.width() / 5f;
        float gap = slot * 0.2f;
        for (int i = 0; i < 5; i++) {
            float left = b.left + i * slot + gap / 2f;
            canvas.drawRect(left, b.top, left + slot - gap, b.bottom, paint);
        }
    }
}
