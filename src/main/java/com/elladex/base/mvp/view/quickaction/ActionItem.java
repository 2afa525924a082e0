/*
 * Plain holder that QuickAction reads when it builds a row and again when that row is clicked.
 * Only the sticky flag can change after construction.
 */
package com.elladex.base.mvp.view.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: id, title, optional icon. A sticky item leaves the popup open
 * after a click.
 */
public class ActionItem {
    private int actionId;
    private String title;
    private Drawable icon;
    /**
     * False unless setSticky is called, so by default a click closes the popup.
     */
    private boolean sticky;

    /**
     * The icon may be null; QuickAction then shows the title without a picture.
     */
    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
