/*
 * Orders Template objects by name with String.compareTo, which is case-sensitive, so uppercase
 * names sort before lowercase ones.
 */
package app.ui.adapters;

import app.model2.Template;

import java.util.Comparator;

public class ItemComparator implements Comparator
{
    public ItemComparator(MultiSelectAdapter adapter)
    {
    }

    public int compare(Object a, Object b)
    {
        return ((Template)a).name.compareTo(((Template)b).name);
    }
}
