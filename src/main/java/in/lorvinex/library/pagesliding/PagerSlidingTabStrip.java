package in.lorvinex.library.pagesliding;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of com.astuetz:pagerslidingtabstrip under the name the layouts use.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
