package app.attr;

/**
 * Styleable attribute id arrays.
 */
public final class AttrIds {
	/**
	 * The extended set repeats four ids of the basic set and adds three others.
	 */
	public final static int[] attrIdsBasic = new int[] { 2130969032, 2130969033, 2130969217, 2130969455, 2130969479, 2130969508 };
	public final static int[] attrIdsExtended = new int[] { 16843296, 16843364, 2130968919, 2130969032, 2130969217, 2130969455, 2130969508 };
}
