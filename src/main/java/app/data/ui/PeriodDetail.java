/*
 * Holds one quantity line of a period, with value equality that ExpiryEntry uses when it compares
 * detail lists.
 */
package app.data.ui;

import java.util.Objects;

public class PeriodDetail{
    public long id = 0;
    public long itemId = 0;
    public String label = "";
    public Double quantity = null;
    public boolean sent = false;

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PeriodDetail){
            PeriodDetail other = (PeriodDetail)obj;
            if(!Objects.equals(other.id, id)){
                return false;
            }
            if(!Objects.equals(other.quantity, quantity)){
                return false;
            }
            if(!Objects.equals(other.label, label)){
                return false;
            }
            return Objects.equals(other.itemId, itemId);
        }
        return false;
    }
}
