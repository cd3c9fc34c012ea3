// Stand-in for SpinKit's DoubleBounce style (library not served by any registry): two still, centred circles.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        int alpha = paint.getAlpha();
        paint.setAlpha(alpha / 2);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
        paint.setAlpha(alpha);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * 0.6f, paint);
    }
}
