// Stand-in for the SlidingMenu library's view (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which
// no registry serves. The app only declares fields of this type and calls none of its members, so it is
// a bare FrameLayout.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout here; the library's SlidingMenu extends RelativeLayout.
 */
public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context) {
        super(context);
    }
}
