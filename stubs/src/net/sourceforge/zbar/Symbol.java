package net.sourceforge.zbar;

/** Stand-in for ZBar's decoded symbol: its symbology and its text. */
public class Symbol {

    public static final int EAN13 = 13;

    final int type;
    final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
