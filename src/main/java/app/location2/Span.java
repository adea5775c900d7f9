/*
 * Plain holder of a label with an int start and end; nothing checks that start is at most end.
 */
package app.location2;

public class Span {

    public String label;
    public int start, end;

}
