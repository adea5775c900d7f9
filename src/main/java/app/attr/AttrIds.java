package app.attr;

import com.peldato.pplus2.R;

/**
 * Styleable attribute id arrays.
 */
public final class AttrIds {
	/**
	 * The extended set repeats four ids of the basic set and adds three others.
	 * Each set is in ascending id order, as obtainStyledAttributes needs (res/values/attrs_itinerary.xml declares
	 * the row attributes in this order).
	 */
	public final static int[] attrIdsBasic = new int[] { R.attr.rowIcon, R.attr.rowEndIcon, R.attr.rowMaxLines, R.attr.rowText, R.attr.rowTextColor, R.attr.rowTitle };
	public final static int[] attrIdsExtended = new int[] { android.R.attr.inputType, android.R.attr.imeOptions, R.attr.rowErrorEnabled, R.attr.rowIcon, R.attr.rowMaxLines, R.attr.rowText, R.attr.rowTitle };
}
