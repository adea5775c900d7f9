package app.data.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The near-expiry details of one item in one header that share an expiry period (or, without a
 * period, an expiry cycle), with a display label and one source per unit row.
 */
public class CycleItemGroup {

    public Long id;
    public long itemId;
    public String expiryPeriod;
    public Long expiryCycle;
    public String label = null;
    public List<HeaderSource> sources = new ArrayList<>();

    public CycleItemGroup(Long id, long itemId, String expiryPeriod, Long expiryCycle) {
        this.id = id;
        this.itemId = itemId;
        this.expiryPeriod = expiryPeriod;
        this.expiryCycle = expiryCycle;
    }

    public Long getExpiryCycle() {
        return expiryCycle;
    }
}
