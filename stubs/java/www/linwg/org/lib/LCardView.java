// Stand-in for LCardView (www.linwg.org.lib, not served): a plain FrameLayout for the layouts that name it.
package www.linwg.org.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LCardView extends FrameLayout {
    public LCardView(Context context, AttributeSet attrs) { super(context, attrs); }
}
