// Stand-in for the BlurView library's BlurTarget (a renderer, not served): a plain FrameLayout
// that marks the content a BlurView would blur. Nothing is rendered blurred.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurTarget extends FrameLayout {
    public BlurTarget(Context context) {
        super(context);
    }

    public BlurTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
