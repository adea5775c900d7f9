/*
 * Backs a near-expiry screen for one transaction header: it loads item groups and their expiry
 * periods from the module database, records detail edits and owner changes, and moves the header's
 * status on save and submit. The caller sets headerId, ownerId and user first, and loadItems must
 * run before loadPeriods, whose position indexes the loaded items. isUpdated ties edits to status
 * changes: addDetail and a successful assignOwner set it, save reads it, and submit reads and
 * clears it. The filter mode shapes what loadItems and loadPeriods return, while submit always
 * checks every item.
 */
package app.inventory.data;

import android.app.Application;
import android.database.Cursor;

import app.inventory.DateUtils2;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.inventory.model.ShelfRule;
import app.inventory.model.TransactionHeader;
import app.inventory.model.TransactionNearExpiryDetail;
import app.data.ui.CycleItemGroup;
import app.data.ui.HeaderSource;
import app.data.ui.ItemGroup;
import app.util3.StringUtils;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearExpiryViewModel extends AndroidViewModel {

    private InventoryModuleDatabase db;
    private Application app;
    /**
     * Zero until setHeaderId is called; every query keys on this value.
     */
    private long headerId = 0;
    private long ownerId = 0;
    private String user = "";

    /**
     * Replaced by loadItems; getItems, getItemNames and loadPeriods read the last loaded list.
     */
    private List<ItemGroup> items = new ArrayList<>();
    private List<CycleItemGroup> periodList = new ArrayList<>();

    private String searchQuery = "";

    /**
     * Set when a detail or owner change succeeds, and cleared only by a successful submit.
     */
    private boolean isUpdated = false;

    private int filterMode = FILTER_ALL;

    public static final int FILTER_ALL = 0;
    public static final int FILTER_ANSWERED = 1;
    public static final int FILTER_UNANSWERED = 2;

    public NearExpiryViewModel(Application application) {
        super(application);
        app = application;
        db = InventoryModuleDatabase.getInstance(application);
    }

    /**
     * Stamps the header with the current UTC time and the user. When edits were made since the
     * last submit, it also moves status 2 to 1 and status 3 or 6 to 5, leaving other statuses
     * alone. Nothing is written if the header is missing.
     */
    public void save(){
        TransactionHeader header = db.getTransactionNearExpiryHeaderDao().getById(headerId);
        if(header != null){
            header.setDeviceModifiedDatetime(DateUtils2.formatUtcNow("yyyy-MM-dd HH:mm:ss"));
            header.setDeviceModifiedBy(user);

            if(isUpdated){
                switch(header.getStatus()){
                    case 2:
                        header.setStatus(1);
                        break;
                    case 3:
                    case 6:
                        header.setStatus(5);
                        break;
                }
            }
            db.getTransactionNearExpiryHeaderDao().replaceHeader(header);
        }
    }

    /**
     * isUpdated is set whatever upsertAndReturnId returns.
     */
    public void addDetail(TransactionNearExpiryDetail detail){
        db.getNearExpiryDetailDao().upsertAndReturnId(detail);
        isUpdated = true;
    }

    /**
     * Sets the owner on the stored header and saves it through saveHeaders; isUpdated changes only
     * when that call reports true.
     */
    public void assignOwner(){
        TransactionHeader header = db.getTransactionNearExpiryHeaderDao().getById(headerId);
        if(header == null){
            return;
        }
        header.setOwnerId(ownerId);
        if(db.getNearExpiryDetailDao().saveHeaders(app, Arrays.asList(header), true, false)){
            isUpdated = true;
        }
    }

    /**
     * Reloads items with the current search and filter, replacing the list that loadPeriods
     * positions refer to.
     */
    public void loadItems(){
        items = db.getNearExpiryDetailDao().loadItemsForCycle(app, headerId, searchQuery, filterMode, 0, 0);
    }

    /**
     * Returns null on success, otherwise a message to show. Every expiry period the screen shows
     * for an item (loadPeriods: its lines by expiry period, or by expiry cycle as the header's
     * lines are generated) needs a line with a non-null quantity.
     */
    public String submit() {
        // Uses the same search query as loadItems, but checks all items whatever the filter mode.
        List<ItemGroup> itemsAll = db.getNearExpiryDetailDao().loadItemsForCycle(app,headerId, searchQuery, FILTER_ALL, 0, 0);
        // Stays true for an empty item list, so submit then goes straight on to the status check.
        boolean allItemDetailsPopulated = true;

        for (ItemGroup g : itemsAll) {
            // Periods here use the fixed format MMMM and no filter, unlike loadPeriods; a period
            // with no sources counts as unanswered.
            for (CycleItemGroup period : db.getNearExpiryDetailDao().loadSkuList(app, g.id, g.count, "MMMM", FILTER_ALL)) {
                // One row with a quantity is enough.
                boolean detailPopulated = false;
                for (HeaderSource d : period.sources) {
                    if (d.quantity != null) {
                        detailPopulated = true;
                        break;
                    }
                }
                // The first unanswered period ends both loops, and later items are not checked.
                if (!detailPopulated) {
                    allItemDetailsPopulated = false;
                    break;
                }
            }
            if (!allItemDetailsPopulated) {
                break;
            }
        }

        if (!allItemDetailsPopulated) {
            return app.getString(R.string.all_expiry_period_must_be_answered);
        }

        // Status 1 or 2 becomes 2 and status 3 or 5 becomes 6, with or without edits; for any
        // other status submit needs isUpdated and otherwise returns the no-changes message without
        // writing.
        TransactionHeader header = db.getTransactionNearExpiryHeaderDao().getById(headerId);
        if(header == null) {
            return app.getString(R.string.something_went_wrong);
        } else if (header.getStatus() == 1 ||
                header.getStatus() == 2) {
            header.setStatus(2);
        } else if (
                header.getStatus() == 3 ||
                        header.getStatus() == 5
        ) {
            header.setStatus(6);
        } else {
            if(!isUpdated) {
                return app.getString(R.string.no_changes_detected);
            }
        }
        // Only the modified time is stamped before updateHeader writes the header.
        header.setDeviceModifiedDatetime(DateUtils2.formatUtcNow("yyyy-MM-dd HH:mm:ss"));
        InventoryModuleDatabase.getInstance(app).getTransactionNearExpiryHeaderDao().updateHeader(header);
        // With the flag cleared, a later save without new edits will not move the new status back.
        isUpdated = false;

        return null;
    }

    /**
     * Returns null when the header is missing, otherwise the ShelfRule found by the header's cycle
     * id.
     */
    public ShelfRule findCycle() {
        TransactionHeader header = db.getNearExpiryDetailDao().findHeader(headerId);
        if(header == null){
            return null;
        }
        return db.getCycleDao().findByRef(
                header.getCycleId()
        );
    }

    public String getStatusLabel(){
        return db.getTransactionNearExpiryHeaderDao().getShortName(headerId);
    }

    public int getFilterMode() {
        return filterMode;
    }

    /**
     * Expects the header to exist, since the status is read straight off getById's result.
     */
    public int getHeaderStatus(){
        return InventoryModuleDatabase.getInstance(app)
                .getTransactionNearExpiryHeaderDao()
                .getById(headerId).getStatus();
    }

    /**
     * Builds one entry per loaded group from its count, not its label; the list is empty until
     * loadItems runs.
     */
    public ArrayList<String> getItemNames() {
        ArrayList<String> names = new ArrayList<>();
        for (ItemGroup item : items) {
            names.add(String.valueOf(item.count));
        }
        return names;
    }

    public List<ItemGroup> getItems() {
        return items;
    }

    public int getDecimalPlaces() {
        return StringUtils.queryInventoryCount(app,
                "NEAR_EXPIRY_DECIMAL_PLACE_NUM", 0
        );
    }



    public void loadPeriods(int pos){
        // Upper-case Y in the setting becomes y, so a pattern such as MMMM YYYY is applied as MMMM
        // yyyy, the calendar year rather than the week-based year.
        String dateFormat = db.getSettingsDao().getStringSetting(
                "NEAR_EXPIRY_DISPLAY_FORMAT", "MMMM"
        ).replaceAll("Y", "y");


        // pos must be a valid index into the items from the last loadItems; that group's count is
        // passed to the query.
        periodList = db.getNearExpiryDetailDao().loadSkuList(app, headerId,
                items.get(pos).count, dateFormat, filterMode);
    }

    public long getOwnerId() {
        return ownerId;
    }

    public List<CycleItemGroup> getPeriods() {
        return periodList;
    }

    /**
     * Allowed only when the setting is a positive number; the default 0 disallows it, as it does
     * for the negative-input flag.
     */
    public boolean isDecimalAllowed() {
        return StringUtils.queryInventoryCount(app,
                "NEAR_EXPIRY_ALLOW_DECIMAL", 0
        ) > 0;
    }

    public boolean isNegativeInputAllowed() {
        return StringUtils.queryInventoryCount(app,
                "NEAR_EXPIRY_ALLOW_NEGATIVE_INPUT", 0
        ) > 0;
    }

    public boolean isBackdateAllowed() {
        TransactionHeader header = InventoryModuleDatabase.getInstance(app)
                .getNearExpiryDetailDao()
                .findHeader(headerId);

        if(header == null){
            return false;
        }

        // Backdating needs both an active cycle within the range, 7 by default, and no default
        // unit for the header's cycle and this view model's owner.
        int range = db.getSettingsDao()
                .getIntSetting("NEAR_EXPIRY_BACKDATE_RANGE", 7);
        boolean withinRange = db.getNearExpiryDetailDao().isCycleActive(headerId, range);
        boolean hasDefaultUom = db.getTransactionNearExpiryHeaderDao().hasDefaultUom(
                header.getCycleId(), ownerId
        );
        return withinRange && !hasDefaultUom;
    }

    public boolean hasUpdates() {
        return isUpdated;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    // Copies this header's status to every header of the same owner and cycle.
    public void updateHeaderStatus(){
        TransactionHeader header = db.getTransactionNearExpiryHeaderDao().getById(headerId);
        if(header == null){
            return;
        }

        Long cycleId = header.getCycleId();
        long headerOwnerId = header.getOwnerId();
        TransactionNearExpiryHeaderDaoImpl headerDao =
                (TransactionNearExpiryHeaderDaoImpl) db.getTransactionNearExpiryHeaderDao();
        // Placeholder 1 holds the status, so the ids bind from 2 onward.
        int argIndex = 2;
        // First collects the ids of the headers that share the stored header's owner and cycle id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM transaction_near_expiry_header WHERE owner_id = ? AND cycle_id = ?", 2);
        query.bindLong(1, headerOwnerId);
        if (cycleId == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, cycleId);
        }
        headerDao.database.assertNotSuspendingTransaction();
        // The cursor and the pooled query are released in the finally block, even if reading
        // fails.
        Cursor cursor = DBUtil.query(headerDao.database, query, false, null);
        int count;
        long[] ids;
        try {
            count = cursor.getCount();
            ids = new long[count];
            int position = 0;
            while (cursor.moveToNext()) {
                ids[position] = cursor.getLong(0);
                position++;
            }
        } finally {
            cursor.close();
            query.release();
        }

        TransactionNearExpiryHeaderDaoImpl statusDao =
                (TransactionNearExpiryHeaderDaoImpl) db.getTransactionNearExpiryHeaderDao();
        int status = header.getStatus();
        statusDao.database.assertNotSuspendingTransaction();
        // Builds UPDATE ... WHERE id IN (?, ?, ...) with one placeholder per collected id, so
        // three ids give a statement with four bindings.
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE transaction_near_expiry_header SET status = ");
        builder.append("?");
        builder.append(" WHERE id IN (");
        StringUtil.appendPlaceholders(builder, count);
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = statusDao.database.compileStatement(sql);
        statement.bindLong(1, status);
        for (int index = 0; index < count; index++) {
            statement.bindLong(argIndex, ids[index]);
            argIndex++;
        }
        // The update runs in its own transaction and is committed only if executeUpdateDelete
        // returns without throwing.
        statusDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            statusDao.database.setTransactionSuccessful();
        } finally {
            statusDao.database.endTransaction();
        }
    }
}
