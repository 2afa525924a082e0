// Stand-in for the MenuDrawer library (net.simonvt.menudrawer.MenuDrawer), which no registry serves: a
// small left drawer built on FrameLayout with only the members this app calls. The menu view lies over
// the content view; opening shows it and closing hides it, with no animation or touch dragging.
package net.simonvt.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MenuDrawer extends FrameLayout {

    /** How the menu is shown; only the one over the content exists here. */
    public enum Type {
        OVERLAY
    }

    public static final int TOUCH_MODE_NONE = 0;

    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_OPEN = 2;

    private static final int MENU_SIZE_DP = 240;
    private static final int TOUCH_BEZEL_SIZE_DP = 24;

    public interface OnDrawerStateChangeListener {

        void onDrawerStateChange(int oldState, int newState);

        /**
         * @param percentOpen 0 when closed, 1 when open
         * @param position the menu's visible width in pixels
         */
        void onDrawerSlide(float percentOpen, int position);
    }

    private final FrameLayout mContentContainer;
    private final FrameLayout mMenuContainer;
    private final int mMenuSize;
    private final int mTouchBezelSize;
    private int mTouchMode = TOUCH_MODE_NONE;
    private boolean mDrawerIndicatorEnabled;
    private int mDrawerState = STATE_CLOSED;
    private OnDrawerStateChangeListener mListener;

    private MenuDrawer(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mMenuSize = (int) (MENU_SIZE_DP * density + 0.5f);
        mTouchBezelSize = (int) (TOUCH_BEZEL_SIZE_DP * density + 0.5f);
        mContentContainer = new FrameLayout(context);
        addView(mContentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMenuContainer = new FrameLayout(context);
        // Touches on the open menu stay in it and do not reach the content below.
        mMenuContainer.setClickable(true);
        mMenuContainer.setVisibility(View.GONE);
        addView(mMenuContainer, new LayoutParams(mMenuSize, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /**
     * Puts a new drawer in place of the activity's content; the old content view is handed back with
     * setContentView.
     */
    public static MenuDrawer attach(Activity activity, Type type) {
        MenuDrawer drawer = new MenuDrawer(activity);
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        root.removeAllViews();
        root.addView(drawer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return drawer;
    }

    public void setMenuView(int layoutResId) {
        mMenuContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenuContainer, true);
    }

    public void setContentView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        mContentContainer.removeAllViews();
        mContentContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Kept only; this drawer has no action bar indicator. */
    public void setDrawerIndicatorEnabled(boolean enabled) {
        mDrawerIndicatorEnabled = enabled;
    }

    /** Kept only; the menu opens and closes by calls, never by touch. */
    public void setTouchMode(int mode) {
        mTouchMode = mode;
    }

    public int getMenuSize() {
        return mMenuSize;
    }

    public int getTouchBezelSize() {
        return mTouchBezelSize;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        mListener = listener;
    }

    public int getDrawerState() {
        return mDrawerState;
    }

    public void toggleMenu() {
        if (mDrawerState == STATE_OPEN || mDrawerState == STATE_OPENING) {
            closeMenu();
        } else {
            // This stub jumps straight to STATE_OPEN and shows the menu at once, so STATE_OPENING
            // is never set; the library's toggleMenu animates and passes through its opening state
            // first.
            setDrawerState(STATE_OPEN);
        }
    }

    public void closeMenu() {
        setDrawerState(STATE_CLOSED);
    }

    private void setDrawerState(int state) {
        if (state == mDrawerState) {
            return;
        }
        int oldState = mDrawerState;
        mDrawerState = state;
        boolean open = state == STATE_OPEN;
        mMenuContainer.setVisibility(open ? View.VISIBLE : View.GONE);
        if (mListener != null) {
            // Each change gives one slide call, at 0 or at the full menu width; the library calls
            // onDrawerSlide over and over while the menu moves.
            mListener.onDrawerSlide(open ? 1f : 0f, open ? mMenuSize : 0);
            mListener.onDrawerStateChange(oldState, state);
        }
    }
}
