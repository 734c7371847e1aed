// Stand-in for the ad SDK's banner view (obfuscated name i). Ads are not rebuilt: it is a plain
// grey View that takes the size it is given and loads nothing.
package c.c.b.b.a;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class i extends View {

    private g size = g.i;

    public i(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g size) {
        this.size = size;
        requestLayout();
    }

    /** Loads an ad into the banner: the stand-in has none to load. */
    public void a(f request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
