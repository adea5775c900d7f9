/*
 * Holds a latitude and longitude as doubles, a label and a whole-number accuracy.
 */
package app.model2;

@SuppressWarnings("unused")
public class Location2 {

    public double latitude;
    public double longitude;
    public String label;
    public long accuracy;
}
