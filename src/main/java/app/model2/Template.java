/*
 * Named template whose clone returns a shallow field copy through Object.clone, which is allowed
 * because the class implements Cloneable.
 */
package app.model2;

public class Template implements Cloneable{
    public String name;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
