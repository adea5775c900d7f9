/*
 * Tab view based on LinearLayout that stores a Fragment plus paired active and inactive values for
 * icon id, background and text color. Each pair lives in public fields with matching getters and
 * setters. No method in the class chooses between the active and inactive value, so that choice
 * belongs to the code that reads them.
 */
package app.ui.tab;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class NavTab extends LinearLayout {

    /**
     * Protected, so only subclasses or classes in app.ui.tab can create a NavTab this way.
     */
    protected NavTab() {
        super(null);
    }

    public Fragment fragment;
    /**
     * The icon values are resource ids; the setters also load the drawable for each id.
     */
    public int activeIcon, inactiveIcon;
    /**
     * The backgrounds are ints that the setters call id, and the text colors are ints they call
     * color. Both are only stored and returned.
     */
    public int activeBackground, inactiveBackground;
    public int activeTextColor, inactiveTextColor;

    public Bitmap getIconBitmap() {
        throw null;
    }

    public Drawable getIconDrawable() {
        throw null;
    }

    public String getTitle() {
        throw null;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getActiveIcon() {
        return activeIcon;
    }

    public int getInactiveIcon() {
        return inactiveIcon;
    }

    public int getActiveBackground() {
        return activeBackground;
    }

    public int getInactiveBackground() {
        return inactiveBackground;
    }

    public int getActiveTextColor() {
        return activeTextColor;
    }

    public int getInactiveTextColor() {
        return inactiveTextColor;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setIcon(Bitmap bitmap) {
        throw null;
    }

    public void setIcon(Drawable strokeDrawable) {
        throw null;
    }

    public void setIcon(int id) {
        getResources().getDrawable(id);
        throw null;
    }

    public void setTitle(String title) {
        throw null;
    }

    public void setActiveIcon(int id) {
        // The id is stored before the drawable lookup, so it is kept even if getDrawable throws
        // for an unknown id.
        activeIcon = id;
        Drawable strokeDrawable = getResources().getDrawable(id);
        throw null;
    }

    public void setInactiveIcon(int id) {
        inactiveIcon = id;
        Drawable strokeDrawable = getResources().getDrawable(id);
        throw null;
    }

    public void setActiveBackground(int id) {
        activeBackground = id;
    }

    public void setInactiveBackground(int id) {
        inactiveBackground = id;
    }

    public void setActiveTextColor(int color) {
        activeTextColor = color;
    }

    public void setInactiveTextColor(int color) {
        inactiveTextColor = color;
    }
}
