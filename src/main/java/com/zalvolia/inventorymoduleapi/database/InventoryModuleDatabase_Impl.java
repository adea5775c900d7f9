/*
 * Implements the abstract InventoryModuleDatabase with Room over SQLite: it defines 36 tables,
 * checks an existing file against them, empties them on request and hands out one DAO object per
 * getter. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate whose callbacks Room invokes
 * while opening the file: createAllTables for a new file, dropAllTables for a destructive
 * migration, onValidateSchema to compare tables and onOpen to bind the connection. The 39 volatile
 * DAO fields are the only state added here, each filled on first use under the lock on this
 * object. The table list repeats in five methods, which must stay in step.
 */
package com.zalvolia.inventorymoduleapi.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AbstractListDao;
import app.data.dao.AppFailedSyncDao;
import app.data.dao.AppFailedSyncDaoImpl;
import app.data.dao.AttachmentDao;
import app.data.dao.BaseAreaReferenceDao;
import app.data.dao.BaseOsaStatusDao;
import app.data.dao.BrandDao;
import app.data.dao.CategoryDaoBase;
import app.data.dao.CategoryDao;
import app.data.dao.ConfigDao;
import app.data.dao.ConversionDao;
import app.data.dao.ItemTagMappingDaoBase;
import app.data.dao.CycleDao;
import app.data.dao.CycleDaoImpl;
import app.data.dao.CycleItemDao;
import app.data.dao.CycleSummaryDao;
import app.data.dao.HeaderDao;
import app.data.dao.HistoricalItemOwnerDao;
import app.data.dao.InventoryCountRepository;
import app.data.dao.InventoryFormulaDao;
import app.data.dao.InventoryTypeDaoBase;
import app.data.dao.InventoryItemDaoImpl;
import app.data.dao.InventoryTypeDao;
import app.data.dao.InventoryTypeFormulaDao;
import app.data.dao.InventoryTypeFormulaDaoImpl;
import app.data.dao.BrandDaoBase;
import app.data.dao.TypeConfigurationDaoBase;
import app.data.dao.ItemDao;
import app.data.dao.ItemOwnerMappingDao;
import app.data.dao.ItemStatusDao;
import app.data.dao.ItemTagMappingDao;
import app.data.dao.ItemUomMappingDaoBase;
import app.data.dao.ItemUomMappingDao;
import app.data.dao.ModuleDaoImpl;
import app.data.dao.ModuleOwnerMappingDaoImpl;
import app.data.dao.NearExpiryDao;
import app.data.dao.NearExpiryTransactionDao;
import app.data.dao.OsaDao;
import app.data.dao.OsaDetailDao;
import app.data.dao.OsaStatusDaoImpl;
import app.data.dao.OwnerDao;
import app.data.dao.PostRangeCleanupDao;
import app.data.dao.ProductDao;
import app.data.dao.ReasonDao;
import app.data.dao.ReasonDaoImpl;
import app.data.dao.SelloutDetailDaoImpl;
import app.data.dao.SelloutHeaderDao;
import app.data.dao.SelloutTargetDao;
import app.data.dao.SelloutTransactionDao;
import app.data.dao.SelloutTransactionDaoImpl;
import app.data.dao.SelloutTxnTypeDaoImpl;
import app.data.dao.SettingsDao;
import app.data.dao.SettingsDaoBase;
import app.data.dao.ShareOfShelfDetailsDao;
import app.data.dao.ShareOfShelfDetailsDaoImpl;
import app.data.dao.ShareOfShelfHeaderDao;
import app.data.dao.SkuDisplayDao;
import app.data.dao.StockDao;
import app.data.dao.TagDao;
import app.data.dao.TagDaoImpl;
import app.data.dao.TransactionDao;
import app.data.dao.TransactionDaoImpl;
import app.data.dao.TransactionHeaderDao;
import app.data.dao.TransactionNotCarriedDaoImpl;
import app.data.dao.TransactionOsaDetailDaoImpl;
import app.data.dao.TransactionOsaHeaderDaoImpl;
import app.data.dao.TransactionOsaDao;
import app.data.dao.TransactionOsaDaoImpl;
import app.data.dao.TransactionOsaDetailDao;
import app.data.dao.TransactionOsaHeaderDao;
import app.data.dao.TypeConfigurationDao;
import app.data.dao.UomDao;
import app.data.dao.UomDaoImpl;
import app.data.dao.UserItemDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.inventory.data.dao.ShareOfShelfHeaderDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class InventoryModuleDatabase_Impl extends InventoryModuleDatabase {
    /**
     * Cache for getOsaStatusDao, which stores an OsaStatusDaoImpl here. It is null until that
     * first call, then reused. Volatile, so the unlocked read in the getter sees a fully built
     * object once another thread has stored it.
     */
    public volatile BaseOsaStatusDao osaStatusDao;

    /**
     * Filled by getUomConversionDao with a ConversionDao, held through the ItemDao type; null
     * before that call.
     */
    public volatile ItemDao uomConversionDao;

    /**
     * Filled by getUomDao with a UomDaoImpl; stays null until the first call.
     */
    public volatile UomDao uomDao;

    /**
     * Holds the StockDao returned by getSelloutTransactionDailyDao, created there as a
     * SelloutTransactionDao on first request.
     */
    public volatile StockDao selloutDailyDao;

    /**
     * Set by getItemTagMappingDao to an ItemTagMappingDao and read back through the
     * ItemTagMappingDaoBase type.
     */
    public volatile ItemTagMappingDaoBase itemTagMapDao;

    /**
     * Set by getReasonDao to a ReasonDaoImpl on first use.
     */
    public volatile ReasonDao reasonDao;

    /**
     * Set by getBrandDao to a BrandDao, exposed as BrandDaoBase.
     */
    public volatile BrandDaoBase brandDao;

    /**
     * Set by getCategoryDao to a CategoryDao, exposed as CategoryDaoBase.
     */
    public volatile CategoryDaoBase categoryDao;

    /**
     * Set by getHistoricalItemOwnerDao to a HistoricalItemOwnerDao, exposed as
     * BaseAreaReferenceDao.
     */
    public volatile BaseAreaReferenceDao historicalItemOwnerDao;

    /**
     * Backs getInventoryTypeItemDao, not getInventoryTypeDao; holds an InventoryTypeDao through
     * the InventoryTypeDaoBase type.
     */
    public volatile InventoryTypeDaoBase inventoryTypeDao;

    /**
     * Backs getTransactionTypeFormulaeDao, which stores a TransactionDao here behind the
     * InventoryCountRepository type.
     */
    public volatile InventoryCountRepository transactionDetailDao;

    /**
     * Backs getPostRangeCleanupDao and holds a PostRangeCleanupDao; getTransactionHeaderDao keeps
     * its object in a different field.
     */
    public volatile PostRangeCleanupDao transactionDao;

    /**
     * Backs getTransactionNotCarriedDao; holds a TransactionNotCarriedDaoImpl through the
     * UserItemDao type.
     */
    public volatile UserItemDao notCarriedDao;

    /**
     * Backs getInventoryTypeDao, which fills it with an InventoryItemDaoImpl typed as
     * SkuDisplayDao.
     */
    public volatile SkuDisplayDao inventoryItemDao;

    /**
     * Backs getTransactionTypeDao, which fills it with a ModuleOwnerMappingDaoImpl typed as
     * OsaDao.
     */
    public volatile OsaDao moduleOwnerMappingDao;

    /**
     * Backs getNearExpiryDetailDao with a NearExpiryDao typed as CycleItemDao.
     */
    public volatile CycleItemDao nearExpiryDetailDao;

    /**
     * Backs getInventoryFormulaDao; both the declared and the stored class are
     * InventoryFormulaDao.
     */
    public volatile InventoryFormulaDao syncDao;

    /**
     * Backs getItemBarcodeDao, which fills it with a ShareOfShelfHeaderDao_Impl from the
     * app.inventory.data.dao package.
     */
    public volatile ShareOfShelfHeaderDao shareOfShelfHeaderDao;

    /**
     * Backs getTransactionHeaderDao with a TransactionDaoImpl.
     */
    public volatile TransactionHeaderDao transactionHeaderDao;

    /**
     * Backs getShareOfShelfDetailsDao with a ShareOfShelfDetailsDaoImpl.
     */
    public volatile ShareOfShelfDetailsDao shareOfShelfDetailDao;

    /**
     * Backs getOwnerDao with an OwnerDao, typed as ConfigDao.
     */
    public volatile ConfigDao ownerDao;

    /**
     * Backs getLogDao with an AppFailedSyncDaoImpl.
     */
    public volatile AppFailedSyncDao appFailedSyncDao;

    /**
     * Backs getOsaDetailDao with a TransactionOsaDetailDaoImpl.
     */
    public volatile TransactionOsaDetailDao osaDetailDao;

    /**
     * Backs getTransactionDetailDao, which stores a TransactionOsaDaoImpl here; getOsaDetailDao
     * and getOsaHeaderDao use their own fields.
     */
    public volatile TransactionOsaDao osaDao;

    /**
     * Backs getTypeConfigurationDao with a TypeConfigurationDao, typed as
     * TypeConfigurationDaoBase.
     */
    public volatile TypeConfigurationDaoBase inventoryTypeConfigMapDao;

    /**
     * Backs getItemOwnerMappingDao with an ItemOwnerMappingDao, typed as ItemStatusDao.
     */
    public volatile ItemStatusDao itemOwnerMapDao;

    /**
     * Backs getSelloutHeaderDao, filled with a SelloutTransactionDaoImpl.
     */
    public volatile SelloutHeaderDao selloutHeaderDao;

    /**
     * Backs getSelloutDetailDao with a SelloutDetailDaoImpl typed as OsaDetailDao.
     */
    public volatile OsaDetailDao selloutDetailDao;

    /**
     * Backs getTransactionCycleDao, which stores a SelloutTxnTypeDaoImpl here typed as CycleDao;
     * getCycleDao uses the cycleDao field instead.
     */
    public volatile CycleDao selloutTxnTypeDao;

    /**
     * Backs getStockCountDetailDao with a SelloutTargetDao typed as ProductDao.
     */
    public volatile ProductDao selloutTargetDao;

    /**
     * Backs getSettingsDao with a SettingsDao, typed as SettingsDaoBase.
     */
    public volatile SettingsDaoBase settingsDao;

    /**
     * Backs getSelloutAttachmentDao with an AttachmentDao typed as CycleSummaryDao.
     */
    public volatile CycleSummaryDao itemDao;

    /**
     * Backs getTagDao with a TagDaoImpl typed as AbstractListDao.
     */
    public volatile AbstractListDao itemTagDao;

    /**
     * Backs getOsaHeaderDao with a TransactionOsaHeaderDaoImpl.
     */
    public volatile TransactionOsaHeaderDao osaHeaderDao;

    /**
     * Backs getTransactionNearExpiryHeaderDao with a TransactionNearExpiryHeaderDaoImpl from the
     * app.inventory.core.dao package.
     */
    public volatile NearExpiryTransactionDao nearExpiryHeaderDao;

    /**
     * Backs getCycleDao with a CycleDaoImpl typed as TagDao.
     */
    public volatile TagDao cycleDao;

    /**
     * Backs getInventoryTypeFormulaeDao with an InventoryTypeFormulaDaoImpl.
     */
    public volatile InventoryTypeFormulaDao inventoryTypeFormulaeDao;

    /**
     * Backs getItemUomDao with an ItemUomMappingDao typed as ItemUomMappingDaoBase.
     */
    public volatile ItemUomMappingDaoBase itemUomMapDao;

    /**
     * Backs getModuleDao with a ModuleDaoImpl typed as HeaderDao.
     */
    public volatile HeaderDao moduleDao;

    /**
     * Returns the single TagDaoImpl for this database and creates it on the first call. Later
     * calls return the stored object without locking. The constructor receives this database
     * object, and the result is exposed only through the AbstractListDao type, so callers see what
     * that type declares.
     */
    @Override
    public AbstractListDao getTagDao() {
        // Fast path: once itemTagDao is set, a caller returns it without taking the lock. Because
        // the field is volatile, a non-null value seen here refers to an object whose constructor
        // has finished.
        if (itemTagDao != null) {
            return itemTagDao;
        } else {
            // Slow path, entered while the field was null. Locking on this object means two
            // threads that both saw null cannot both build a DAO; the second one waits here.
            synchronized(this) {
                // Re-checked under the lock because another thread may have filled the field
                // between the unlocked read and getting the lock; without this check a second
                // instance would replace the first and callers could end up holding different
                // objects.
                if(itemTagDao == null) {
                    itemTagDao = new TagDaoImpl(this);
                }
                // Returned inside the lock, so the value is the one this thread or the earlier
                // thread stored.
                return itemTagDao;
            }
        }
    }

    /**
     * Returns the one ItemTagMapDao for this database. It follows the same check, lock and
     * re-check pattern as getTagDao.
     */
    @Override
    public ItemTagMappingDaoBase getItemTagMappingDao() {
        if (itemTagMapDao != null) {
            return itemTagMapDao;
        } else {
            synchronized(this) {
                if(itemTagMapDao == null) {
                    // Built with this database as its only argument and stored before the lock is
                    // released, so any thread that later reads the field without the lock finds
                    // this same object.
                    itemTagMapDao = new ItemTagMappingDao(this);
                }
                return itemTagMapDao;
            }
        }
    }

    /**
     * Returns the ItemUomMappingDao cached in itemUomMapDao, creating it on the first call. Every
     * getter locks on this same object, so a first-time creation here briefly blocks first-time
     * creation in any other getter, but not the unlocked fast path of getters whose field is
     * already set.
     */
    @Override
    public ItemUomMappingDaoBase getItemUomDao() {
        if (itemUomMapDao != null) {
            return itemUomMapDao;
        } else {
            synchronized(this) {
                if(itemUomMapDao == null) {
                    itemUomMapDao = new ItemUomMappingDao(this);
                }
                return itemUomMapDao;
            }
        }
    }

    /**
     * Creates a ModuleDaoImpl on the first call and caches it in moduleDao; later calls return
     * that object. It is exposed as HeaderDao, so callers are limited to what that type declares.
     */
    @Override
    public HeaderDao getModuleDao() {
        if (moduleDao != null) {
            return moduleDao;
        } else {
            synchronized(this) {
                if(moduleDao == null) {
                    moduleDao = new ModuleDaoImpl(this);
                }
                return moduleDao;
            }
        }
    }

    /**
     * Reads and fills the moduleOwnerMappingDao field, storing a ModuleOwnerMappingDaoImpl and
     * returning it as OsaDao. No other method here touches that field, so changing the class built
     * in this getter affects only its own callers.
     */
    @Override
    public OsaDao getTransactionTypeDao() {
        if (moduleOwnerMappingDao != null) {
            return moduleOwnerMappingDao;
        } else {
            synchronized(this) {
                if(moduleOwnerMappingDao == null) {
                    moduleOwnerMappingDao = new ModuleOwnerMappingDaoImpl(this);
                }
                return moduleOwnerMappingDao;
            }
        }
    }

    /**
     * Returns a NearExpiryDao cached in nearExpiryDetailDao and typed as CycleItemDao; it is built
     * once, under the lock on this database.
     */
    @Override
    public CycleItemDao getNearExpiryDetailDao() {
        if (nearExpiryDetailDao != null) {
            return nearExpiryDetailDao;
        } else {
            synchronized(this) {
                if(nearExpiryDetailDao == null) {
                    nearExpiryDetailDao = new NearExpiryDao(this);
                }
                return nearExpiryDetailDao;
            }
        }
    }

    /**
     * Returns the TransactionNearExpiryHeaderDaoImpl cached in nearExpiryHeaderDao. Its class is
     * the only one built here that comes from the app.inventory.core.dao package;
     * getItemBarcodeDao uses app.inventory.data.dao and the rest use app.data.dao.
     */
    @Override
    public NearExpiryTransactionDao getTransactionNearExpiryHeaderDao() {
        if (nearExpiryHeaderDao != null) {
            return nearExpiryHeaderDao;
        } else {
            synchronized(this) {
                if(nearExpiryHeaderDao == null) {
                    nearExpiryHeaderDao = new TransactionNearExpiryHeaderDaoImpl(this);
                }
                return nearExpiryHeaderDao;
            }
        }
    }

    /**
     * Creates a TransactionNotCarriedDaoImpl on the first call, stores it in notCarriedDao and
     * returns it through the UserItemDao type on that and every later call.
     */
    @Override
    public UserItemDao getTransactionNotCarriedDao() {
        if (notCarriedDao != null) {
            return notCarriedDao;
        } else {
            synchronized(this) {
                if(notCarriedDao == null) {
                    notCarriedDao = new TransactionNotCarriedDaoImpl(this);
                }
                return notCarriedDao;
            }
        }
    }

    /**
     * Stores and returns a TransactionOsaDaoImpl in the osaDao field, typed as TransactionOsaDao;
     * no other method here reads that field.
     */
    @Override
    public TransactionOsaDao getTransactionDetailDao() {
        if (osaDao != null) {
            return osaDao;
        } else {
            synchronized(this) {
                if(osaDao == null) {
                    osaDao = new TransactionOsaDaoImpl(this);
                }
                return osaDao;
            }
        }
    }

    /**
     * Builds a TransactionOsaDetailDaoImpl into osaDetailDao on first use. If that constructor
     * throws, the assignment never happens and the exception releases the lock, so the field stays
     * null and the next call tries construction again.
     */
    @Override
    public TransactionOsaDetailDao getOsaDetailDao() {
        if (osaDetailDao != null) {
            return osaDetailDao;
        } else {
            synchronized(this) {
                if(osaDetailDao == null) {
                    osaDetailDao = new TransactionOsaDetailDaoImpl(this);
                }
                return osaDetailDao;
            }
        }
    }

    /**
     * Builds a TransactionOsaHeaderDaoImpl into osaHeaderDao on first use and returns the same
     * object on later calls from any thread.
     */
    @Override
    public TransactionOsaHeaderDao getOsaHeaderDao() {
        if (osaHeaderDao != null) {
            return osaHeaderDao;
        } else {
            synchronized(this) {
                if(osaHeaderDao == null) {
                    osaHeaderDao = new TransactionOsaHeaderDaoImpl(this);
                }
                return osaHeaderDao;
            }
        }
    }

    /**
     * Builds an OsaStatusDaoImpl on the first call and returns it as BaseOsaStatusDao; the first
     * caller pays the construction cost while holding the lock.
     */
    @Override
    public BaseOsaStatusDao getOsaStatusDao() {
        if (osaStatusDao != null) {
            return osaStatusDao;
        } else {
            synchronized(this) {
                if(osaStatusDao == null) {
                    osaStatusDao = new OsaStatusDaoImpl(this);
                }
                return osaStatusDao;
            }
        }
    }

    /**
     * Returns an OwnerDao, stored in ownerDao and typed as ConfigDao.
     */
    @Override
    public ConfigDao getOwnerDao() {
        if (ownerDao != null) {
            return ownerDao;
        } else {
            synchronized(this) {
                if(ownerDao == null) {
                    ownerDao = new OwnerDao(this);
                }
                return ownerDao;
            }
        }
    }

    /**
     * Returns the ReasonDaoImpl held in reasonDao, building it on first use.
     */
    @Override
    public ReasonDao getReasonDao() {
        if (reasonDao != null) {
            return reasonDao;
        } else {
            synchronized(this) {
                if(reasonDao == null) {
                    reasonDao = new ReasonDaoImpl(this);
                }
                return reasonDao;
            }
        }
    }

    /**
     * Returns a SelloutTransactionDao typed as StockDao and cached in selloutDailyDao. This class
     * differs from the SelloutTransactionDaoImpl that getSelloutHeaderDao builds, so the two
     * getters return separate objects.
     */
    @Override
    public StockDao getSelloutTransactionDailyDao() {
        if (selloutDailyDao != null) {
            return selloutDailyDao;
        } else {
            synchronized(this) {
                if(selloutDailyDao == null) {
                    selloutDailyDao = new SelloutTransactionDao(this);
                }
                return selloutDailyDao;
            }
        }
    }

    /**
     * Returns a SelloutDetailDaoImpl through the OsaDetailDao type, cached in selloutDetailDao.
     */
    @Override
    public OsaDetailDao getSelloutDetailDao() {
        if (selloutDetailDao != null) {
            return selloutDetailDao;
        } else {
            synchronized(this) {
                if(selloutDetailDao == null) {
                    selloutDetailDao = new SelloutDetailDaoImpl(this);
                }
                return selloutDetailDao;
            }
        }
    }

    /**
     * Returns a SelloutTransactionDaoImpl through the SelloutHeaderDao type, cached in
     * selloutHeaderDao.
     */
    @Override
    public SelloutHeaderDao getSelloutHeaderDao() {
        if (selloutHeaderDao != null) {
            return selloutHeaderDao;
        } else {
            synchronized(this) {
                if(selloutHeaderDao == null) {
                    selloutHeaderDao = new SelloutTransactionDaoImpl(this);
                }
                return selloutHeaderDao;
            }
        }
    }

    /**
     * Returns a SelloutTargetDao through the ProductDao type, cached in the field named
     * selloutTargetDao.
     */
    @Override
    public ProductDao getStockCountDetailDao() {
        if (selloutTargetDao != null) {
            return selloutTargetDao;
        } else {
            synchronized(this) {
                if(selloutTargetDao == null) {
                    selloutTargetDao = new SelloutTargetDao(this);
                }
                return selloutTargetDao;
            }
        }
    }

    /**
     * Returns a SelloutTxnTypeDaoImpl through the CycleDao type. It uses selloutTxnTypeDao, which
     * is separate from the cycleDao field behind getCycleDao, so the two getters never hand out
     * the same object.
     */
    @Override
    public CycleDao getTransactionCycleDao() {
        if (selloutTxnTypeDao != null) {
            return selloutTxnTypeDao;
        } else {
            synchronized(this) {
                if(selloutTxnTypeDao == null) {
                    selloutTxnTypeDao = new SelloutTxnTypeDaoImpl(this);
                }
                return selloutTxnTypeDao;
            }
        }
    }

    /**
     * Returns a SettingsDao through SettingsDaoBase, cached in settingsDao.
     */
    @Override
    public SettingsDaoBase getSettingsDao() {
        if (settingsDao != null) {
            return settingsDao;
        } else {
            synchronized(this) {
                if(settingsDao == null) {
                    settingsDao = new SettingsDao(this);
                }
                return settingsDao;
            }
        }
    }

    /**
     * Returns a ShareOfShelfDetailsDaoImpl, cached in shareOfShelfDetailDao.
     */
    @Override
    public ShareOfShelfDetailsDao getShareOfShelfDetailsDao() {
        if (shareOfShelfDetailDao != null) {
            return shareOfShelfDetailDao;
        } else {
            synchronized(this) {
                if(shareOfShelfDetailDao == null) {
                    shareOfShelfDetailDao = new ShareOfShelfDetailsDaoImpl(this);
                }
                return shareOfShelfDetailDao;
            }
        }
    }

    /**
     * Returns a ShareOfShelfHeaderDao_Impl through the ShareOfShelfHeaderDao type, cached in
     * shareOfShelfHeaderDao; the class is imported from app.inventory.data.dao.
     */
    @Override
    public ShareOfShelfHeaderDao getItemBarcodeDao() {
        if (shareOfShelfHeaderDao != null) {
            return shareOfShelfHeaderDao;
        } else {
            synchronized(this) {
                if(shareOfShelfHeaderDao == null) {
                    shareOfShelfHeaderDao = new ShareOfShelfHeaderDao_Impl(this);
                }
                return shareOfShelfHeaderDao;
            }
        }
    }

    /**
     * Returns an InventoryFormulaDao, cached in the field named syncDao; here the declared and the
     * built class are the same.
     */
    @Override
    public InventoryFormulaDao getInventoryFormulaDao() {
        if (syncDao != null) {
            return syncDao;
        } else {
            synchronized(this) {
                if(syncDao == null) {
                    syncDao = new InventoryFormulaDao(this);
                }
                return syncDao;
            }
        }
    }

    /**
     * Returns a PostRangeCleanupDao cached in the field named transactionDao; the declared and the
     * built class coincide.
     */
    @Override
    public PostRangeCleanupDao getPostRangeCleanupDao() {
        if (transactionDao != null) {
            return transactionDao;
        } else {
            synchronized(this) {
                if(transactionDao == null) {
                    transactionDao = new PostRangeCleanupDao(this);
                }
                return transactionDao;
            }
        }
    }

    /**
     * Returns a TransactionDao through the InventoryCountRepository type, cached in
     * transactionDetailDao.
     */
    @Override
    public InventoryCountRepository getTransactionTypeFormulaeDao() {
        if (transactionDetailDao != null) {
            return transactionDetailDao;
        } else {
            synchronized(this) {
                if(transactionDetailDao == null) {
                    transactionDetailDao = new TransactionDao(this);
                }
                return transactionDetailDao;
            }
        }
    }

    /**
     * Returns a TransactionDaoImpl through TransactionHeaderDao, cached in transactionHeaderDao.
     * It is a different object from the TransactionDao behind getTransactionTypeFormulaeDao.
     */
    @Override
    public TransactionHeaderDao getTransactionHeaderDao() {
        if (transactionHeaderDao != null) {
            return transactionHeaderDao;
        } else {
            synchronized(this) {
                if(transactionHeaderDao == null) {
                    transactionHeaderDao = new TransactionDaoImpl(this);
                }
                return transactionHeaderDao;
            }
        }
    }

    /**
     * Returns a ConversionDao through the ItemDao type, cached in uomConversionDao.
     */
    @Override
    public ItemDao getUomConversionDao() {
        if (uomConversionDao != null) {
            return uomConversionDao;
        } else {
            synchronized(this) {
                if(uomConversionDao == null) {
                    uomConversionDao = new ConversionDao(this);
                }
                return uomConversionDao;
            }
        }
    }

    /**
     * Returns a UomDaoImpl, cached in uomDao and created on the first call.
     */
    @Override
    public UomDao getUomDao() {
        if (uomDao != null) {
            return uomDao;
        } else {
            synchronized(this) {
                if(uomDao == null) {
                    uomDao = new UomDaoImpl(this);
                }
                return uomDao;
            }
        }
    }

    /**
     * Deletes every row of every table in one transaction, then checkpoints the WAL and, outside a
     * transaction, vacuums the file.
     */
    @Override
    public void clearAllTables() {
        // Room's check that this call is not on the main thread. Deleting every row and vacuuming
        // can take long, and the check makes a main-thread call fail at once unless the database
        // was built to allow main-thread queries.
        super.assertNotMainThread();
        // Takes the writable connection once; it serves both the deletes and the checkpoint and
        // VACUUM after the transaction ends.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All 36 deletes share one transaction, so other readers see either every table as it
            // was or every table empty. If the caller already holds a transaction, this one nests
            // inside it.
            super.beginTransaction();
            // No table in this schema has a FOREIGN KEY clause, so the delete order does not
            // matter for constraints. Rows go, but AUTOINCREMENT counters kept by SQLite in
            // sqlite_sequence stay, so the next brand row gets an id above the largest ever used
            // rather than 1.
            _db.execSQL("DELETE FROM `brand`");
            _db.execSQL("DELETE FROM `category`");
            _db.execSQL("DELETE FROM `cycles`");
            _db.execSQL("DELETE FROM `inventory_items`");
            _db.execSQL("DELETE FROM `inventory_types`");
            // For a table whose id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, such as
            // this one, an id that SQLite picks after the wipe starts again at 1, since it takes
            // one more than the current largest id.
            _db.execSQL("DELETE FROM `type_configuration_mapping`");
            _db.execSQL("DELETE FROM `inventory_type_formulae`");
            _db.execSQL("DELETE FROM `tags`");
            _db.execSQL("DELETE FROM `item_tag_mapping`");
            _db.execSQL("DELETE FROM `item_owner_mapping`");
            _db.execSQL("DELETE FROM `item_uom_mapping`");
            _db.execSQL("DELETE FROM `reasons`");
            _db.execSQL("DELETE FROM `settings`");
            _db.execSQL("DELETE FROM `transaction_headers`");
            _db.execSQL("DELETE FROM `transaction_details`");
            _db.execSQL("DELETE FROM `transaction_osa`");
            _db.execSQL("DELETE FROM `owner`");
            _db.execSQL("DELETE FROM `uom`");
            _db.execSQL("DELETE FROM `conversion`");
            _db.execSQL("DELETE FROM `transaction_near_expiry_header`");
            _db.execSQL("DELETE FROM `transaction_near_expiry_detail`");
            _db.execSQL("DELETE FROM `transaction_not_carried`");
            _db.execSQL("DELETE FROM `transaction_osa_detail`");
            _db.execSQL("DELETE FROM `transaction_osa_header`");
            _db.execSQL("DELETE FROM `historical_item_owner`");
            _db.execSQL("DELETE FROM `transaction_share_of_shelf_header`");
            _db.execSQL("DELETE FROM `transaction_share_of_shelf_details`");
            _db.execSQL("DELETE FROM `osa_status`");
            // app_failed_sync is keyed by table_name; this removes every stored row together with
            // its version, current_page and max_page values.
            _db.execSQL("DELETE FROM `app_failed_sync`");
            _db.execSQL("DELETE FROM `module`");
            _db.execSQL("DELETE FROM `module_owner_mapping`");
            _db.execSQL("DELETE FROM `transaction_sellout_header`");
            _db.execSQL("DELETE FROM `transaction_sellout_detail`");
            _db.execSQL("DELETE FROM `sellout_txn_type`");
            _db.execSQL("DELETE FROM `sellout_transaction_daily`");
            _db.execSQL("DELETE FROM `sellout_target`");
            // Marked successful only after the last delete. If any statement throws, this line is
            // skipped and endTransaction below rolls back every delete, leaving all tables as they
            // were.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not a delete failed, closing the transaction opened above. When
            // nested inside a caller's transaction it only ends this level, and the outer one
            // stays open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so the step is skipped when the caller
            // had its own transaction open around this call; the freed pages then stay in the file
            // until a later VACUUM.
            if (!_db.inTransaction()) {
                // Rebuilds the file without the freed pages, shrinking it on disk. It also runs
                // after a failed delete, because the finally block does not look at whether the
                // transaction succeeded.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Registers the 36 table names with Room's InvalidationTracker, which watches them so
     * observers are told when a write changes one. A table left out of this list is never reported
     * as changed, even though its rows change.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty: no table here has an FTS shadow table to map to a content table.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        // Empty: the database declares no views, so no view needs mapping to the tables it reads.
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "brand", "category", "cycles", "inventory_items", "inventory_types", "type_configuration_mapping", "inventory_type_formulae", "tags", "item_tag_mapping", "item_owner_mapping", "item_uom_mapping", "reasons", "settings", "transaction_headers", "transaction_details", "transaction_osa", "owner", "uom", "conversion", "transaction_near_expiry_header", "transaction_near_expiry_detail", "transaction_not_carried", "transaction_osa_detail", "transaction_osa_header", "historical_item_owner", "transaction_share_of_shelf_header", "transaction_share_of_shelf_details", "osa_status", "app_failed_sync", "module", "module_owner_mapping", "transaction_sellout_header", "transaction_sellout_detail", "sellout_txn_type", "sellout_transaction_daily", "sellout_target");
    }

    /**
     * Builds the SupportSQLiteOpenHelper Room opens the file with. The schema callbacks below are
     * wrapped in a RoomOpenHelper, which is then passed with the configured file name to the
     * factory from the configuration.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 15 is the schema version; Room compares it with the version stored in the file to choose
        // between creating, migrating or, when allowed, dropping and recreating tables. The two
        // strings after the delegate are the identity hash and a legacy hash, either of which Room
        // accepts when it checks room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
            // Creates all 36 tables and two unique indexes on a new file. IF NOT EXISTS turns each
            // statement into a no-op for a table already present, so a partly created file does
            // not fail here.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // brand: the id is assigned by SQLite through AUTOINCREMENT, so ids are never
                // reused after deletes. code and both names may be null, while is_active, version,
                // module_id and status may not.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `brand` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `short_name` TEXT, `long_name` TEXT, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // category has the same columns as brand plus a NOT NULL sequence integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `short_name` TEXT, `long_name` TEXT, `sequence` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // cycles: the id has no AUTOINCREMENT. for_osa, for_inventory, for_near_expiry and
                // for_sos are NOT NULL, so each row must supply all four; start_date and end_date
                // are plain TEXT, so ordering by them compares strings.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cycles` (`id` INTEGER NOT NULL, `description` TEXT, `start_date` TEXT, `end_date` TEXT, `is_active` INTEGER NOT NULL, `for_osa` INTEGER NOT NULL, `for_inventory` INTEGER NOT NULL, `for_near_expiry` INTEGER NOT NULL, `for_sos` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // brand_id and category_id are nullable integers with no foreign key, so the
                // schema lets an item point at a brand or category row that does not exist.
                // current_price is a NOT NULL REAL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `inventory_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `brand_id` INTEGER, `category_id` INTEGER, `is_owned` INTEGER, `short_name` TEXT, `long_name` TEXT, `sequence` INTEGER NOT NULL, `current_price` REAL NOT NULL, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // carryover_from_id is the only nullable integer in inventory_types; every other
                // integer column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `inventory_types` (`id` INTEGER NOT NULL, `code` TEXT, `description` TEXT, `is_computed` INTEGER NOT NULL, `has_module` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `is_visible` INTEGER NOT NULL, `is_editable` INTEGER NOT NULL, `carryover_from_id` INTEGER, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Each row pairs a type_id with a text code and value. No index is declared, so
                // the schema allows several rows with the same type_id and code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `type_configuration_mapping` (`id` INTEGER NOT NULL, `code` TEXT, `type_id` INTEGER NOT NULL, `value` TEXT, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Four NOT NULL integers and none of the audit columns the other tables carry;
                // type_id and term_type_id have no index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `inventory_type_formulae` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_id` INTEGER NOT NULL, `term_type_id` INTEGER NOT NULL, `behavior` INTEGER NOT NULL)");
                // tags: id without AUTOINCREMENT, a nullable name and a NOT NULL sequence.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `name` TEXT, `is_active` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // item_id and tag_id are NOT NULL but neither indexed nor unique, so the same item
                // and tag pair can appear in several rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `item_tag_mapping` (`id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `tag_id` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // item_owner_mapping: like cycles it carries the four NOT NULL for_ flags and a
                // text date range, here per item and owner pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `item_owner_mapping` (`id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `for_osa` INTEGER NOT NULL, `for_inventory` INTEGER NOT NULL, `for_near_expiry` INTEGER NOT NULL, `for_sos` INTEGER NOT NULL, `start_date` TEXT, `end_date` TEXT, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Makes each item_id and owner_id pair unique in item_owner_mapping: a second row
                // with the same pair fails with a constraint error unless the insert names a
                // conflict strategy. onValidateSchema expects this exact index name, column order
                // and uniqueness.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_item_owner_mapping_item_id_owner_id` ON `item_owner_mapping` (`item_id`, `owner_id`)");
                // is_default is NOT NULL; no constraint stops two rows for the same item_id from
                // both setting it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `item_uom_mapping` (`id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `uom_id` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `is_default` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // reasons: id without AUTOINCREMENT and a nullable description.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `reasons` (`id` INTEGER NOT NULL, `description` TEXT, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // code and value are both TEXT NOT NULL here, unlike the nullable code columns of
                // brand, category and the other master tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `value` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so the validator below
                // expects notNull false for it; inserting null lets SQLite assign the next id. The
                // location and coordinate columns are nullable, device_version is required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_headers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `type_id` INTEGER NOT NULL, `reference_number` TEXT, `date` TEXT, `cycle_id` INTEGER, `owner_id` INTEGER NOT NULL, `device_modified_by` TEXT, `device_modified_datetime` TEXT, `device_created_datetime` TEXT, `device_version` INTEGER NOT NULL, `start_location` TEXT, `start_latitude` REAL, `start_longitude` REAL, `end_location` TEXT, `end_latitude` REAL, `end_longitude` REAL, `updated_by` TEXT, `message_read` INTEGER, `message_read_datetime` TEXT, `created_by` TEXT, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // header_id is nullable and has no foreign key, so a detail row can exist with no
                // header; quantity is a nullable REAL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `header_id` INTEGER, `item_id` INTEGER NOT NULL, `quantity` REAL, `uom_id` INTEGER NOT NULL, `reason_id` INTEGER NOT NULL, `negative_computed` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // transaction_osa keeps item_id, owner_id, is_out_of_stock and reason_id NOT NULL,
                // while user_id, date and cycle_id may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_osa` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER, `owner_id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `date` TEXT, `cycle_id` INTEGER, `is_out_of_stock` INTEGER NOT NULL, `reason_id` INTEGER NOT NULL, `device_modified_by` TEXT, `device_modified_datetime` TEXT, `device_created_datetime` TEXT, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // owner is the smallest table: an id and a nullable name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `owner` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
                // uom: id without AUTOINCREMENT plus nullable long and short names.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `uom` (`id` INTEGER NOT NULL, `long_name` TEXT, `short_name` TEXT, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // value is a NOT NULL REAL stored with from_uom_id and to_uom_id; no index keeps
                // an item's from and to pair unique.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conversion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` INTEGER NOT NULL, `from_uom_id` INTEGER NOT NULL, `to_uom_id` INTEGER NOT NULL, `value` REAL NOT NULL, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // Like transaction_headers, the id has no NOT NULL, so the validator expects it
                // nullable.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_near_expiry_header` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `transaction_code` TEXT, `user_id` INTEGER, `cycle_id` INTEGER, `owner_id` INTEGER NOT NULL, `device_modified_by` TEXT, `device_modified_datetime` TEXT, `device_created_datetime` TEXT, `start_location` TEXT, `start_latitude` REAL, `start_longitude` REAL, `end_location` TEXT, `end_latitude` REAL, `end_longitude` REAL, `updated_by` TEXT, `message_read` INTEGER, `message_read_datetime` TEXT, `created_by` TEXT, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // sent is NOT NULL; expiry_period (TEXT) and expiry_cycle (INTEGER) are nullable.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_near_expiry_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `header_id` INTEGER, `item_id` INTEGER NOT NULL, `quantity` REAL, `uom_id` INTEGER NOT NULL, `expiry_period` TEXT, `expiry_cycle` INTEGER, `sent` INTEGER NOT NULL)");
                // Another table whose AUTOINCREMENT id is declared without NOT NULL;
                // is_not_carried and owner_id are required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_not_carried` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `item_id` INTEGER NOT NULL, `is_not_carried` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `device_modified_by` TEXT, `device_modified_datetime` TEXT, `device_created_datetime` TEXT, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // header_id is NOT NULL here, unlike transaction_details and
                // transaction_near_expiry_detail where it is nullable.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_osa_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `header_id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `is_out_of_stock` INTEGER NOT NULL, `reason_id` INTEGER NOT NULL)");
                // transaction_osa_header places status before the location columns; column order
                // in the file does not affect validation, which compares columns by name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_osa_header` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER, `cycle_id` INTEGER, `date` TEXT, `owner_id` INTEGER NOT NULL, `device_modified_by` TEXT, `device_modified_datetime` TEXT, `device_created_datetime` TEXT, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, `start_location` TEXT, `start_latitude` REAL, `start_longitude` REAL, `end_location` TEXT, `end_latitude` REAL, `end_longitude` REAL, `updated_by` TEXT, `message_read` INTEGER, `message_read_datetime` TEXT, `created_by` TEXT)");
                // Carries the same per-item, per-owner flags as item_owner_mapping but with an
                // effectivity_date and an AUTOINCREMENT id, and without the unique index, so one
                // pair may have many rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `historical_item_owner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `effectivity_date` TEXT, `item_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `for_osa` INTEGER NOT NULL, `for_inventory` INTEGER NOT NULL, `for_near_expiry` INTEGER NOT NULL, `for_sos` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL)");
                // user_id and cycle_id are NOT NULL here, unlike transaction_headers,
                // transaction_osa_header and transaction_near_expiry_header, where both are
                // nullable.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_share_of_shelf_header` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `cycle_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `device_modified_by` TEXT, `device_modified_datetime` TEXT, `device_created_datetime` TEXT, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, `start_location` TEXT, `start_latitude` REAL, `start_longitude` REAL, `end_location` TEXT, `end_latitude` REAL, `end_longitude` REAL, `updated_by` TEXT, `message_read` INTEGER, `message_read_datetime` TEXT, `created_by` TEXT)");
                // facing is a NOT NULL integer and quantity a nullable REAL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_share_of_shelf_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `header_id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `facing` INTEGER NOT NULL, `quantity` REAL)");
                // osa_status: reason and stock_status are NOT NULL integers beside a nullable
                // description.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `osa_status` (`id` INTEGER NOT NULL, `description` TEXT, `reason` INTEGER NOT NULL, `stock_status` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by the table_name text, so each name has at most one row; version,
                // current_page and max_page are NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `app_failed_sync` (`table_name` TEXT NOT NULL, `version` INTEGER NOT NULL, `current_page` INTEGER NOT NULL, `max_page` INTEGER NOT NULL, PRIMARY KEY(`table_name`))");
                // module has no module_id column, unlike most tables; code and name are required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT)");
                // module_owner_mapping adds a NOT NULL is_new flag beside is_active.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `module_owner_mapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `module_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `modified_by` TEXT, `modified_datetime` TEXT, `is_active` INTEGER NOT NULL, `is_new` INTEGER NOT NULL)");
                // user_id is TEXT NOT NULL here, while the other transaction tables store user_id
                // as INTEGER; the entity field must therefore be text for validation to pass.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_sellout_header` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `txn_code` TEXT NOT NULL, `txn_type_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `device_modified_by` TEXT, `device_modified_datetime` TEXT, `device_created_datetime` TEXT, `modified_by` TEXT, `modified_datetime` TEXT, `module_id` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `version` INTEGER NOT NULL, `buyer_name` TEXT, `contact_number` TEXT, `remarks` TEXT, `s3_key_or` TEXT, `image_status` INTEGER NOT NULL, `location` TEXT, `latitude` REAL, `longitude` REAL)");
                // Makes each txn_code and user_id pair unique, so a second header with the same
                // code for the same user fails unless the insert names a conflict strategy.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_transaction_sellout_header_txn_code_user_id` ON `transaction_sellout_header` (`txn_code`, `user_id`)");
                // quantity is an INTEGER NOT NULL here, while transaction_details,
                // transaction_near_expiry_detail and transaction_share_of_shelf_details hold it as
                // a nullable REAL. The schema does not tie total_price to item_srp times quantity.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_sellout_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `header_id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `item_srp` REAL NOT NULL, `quantity` INTEGER NOT NULL, `total_price` REAL NOT NULL, `sellout` TEXT NOT NULL)");
                // sellout_txn_type: code and description are both required; no module_id column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sellout_txn_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `description` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `version` INTEGER NOT NULL)");
                // Every column is NOT NULL, modified_by and modified_datetime included, which
                // differs from the nullable audit columns elsewhere.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sellout_transaction_daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner_id` INTEGER NOT NULL, `transaction_date` TEXT NOT NULL, `total` REAL NOT NULL, `status` INTEGER NOT NULL, `modified_by` TEXT NOT NULL, `modified_datetime` TEXT NOT NULL, `module_id` INTEGER NOT NULL, `version` INTEGER NOT NULL)");
                // year and month are separate NOT NULL integers; no unique index covers owner,
                // year and month, so the schema allows several targets for one owner and month.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sellout_target` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `sellout_target` REAL NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_datetime` TEXT NOT NULL, `modified_by` TEXT NOT NULL, `version` INTEGER NOT NULL)");
                // Room's bookkeeping table; its single row records which schema built the file.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps one row however often this runs. The
                // stored string equals the first hash passed to RoomOpenHelper below; Room
                // compares them on open and refuses a file holding a different value.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ee6f17993635d5dcd3e8506fe7d7521')");
            }

            // Called by Room when no migration path exists and destructive migration is allowed;
            // drops every table so they can be recreated empty by createAllTables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS lets each drop run on a file that never had that table.
                _db.execSQL("DROP TABLE IF EXISTS `brand`");
                _db.execSQL("DROP TABLE IF EXISTS `category`");
                _db.execSQL("DROP TABLE IF EXISTS `cycles`");
                _db.execSQL("DROP TABLE IF EXISTS `inventory_items`");
                _db.execSQL("DROP TABLE IF EXISTS `inventory_types`");
                _db.execSQL("DROP TABLE IF EXISTS `type_configuration_mapping`");
                _db.execSQL("DROP TABLE IF EXISTS `inventory_type_formulae`");
                _db.execSQL("DROP TABLE IF EXISTS `tags`");
                _db.execSQL("DROP TABLE IF EXISTS `item_tag_mapping`");
                _db.execSQL("DROP TABLE IF EXISTS `item_owner_mapping`");
                _db.execSQL("DROP TABLE IF EXISTS `item_uom_mapping`");
                _db.execSQL("DROP TABLE IF EXISTS `reasons`");
                _db.execSQL("DROP TABLE IF EXISTS `settings`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_headers`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_details`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_osa`");
                _db.execSQL("DROP TABLE IF EXISTS `owner`");
                _db.execSQL("DROP TABLE IF EXISTS `uom`");
                _db.execSQL("DROP TABLE IF EXISTS `conversion`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_near_expiry_header`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_near_expiry_detail`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_not_carried`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_osa_detail`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_osa_header`");
                _db.execSQL("DROP TABLE IF EXISTS `historical_item_owner`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_share_of_shelf_header`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_share_of_shelf_details`");
                _db.execSQL("DROP TABLE IF EXISTS `osa_status`");
                _db.execSQL("DROP TABLE IF EXISTS `app_failed_sync`");
                _db.execSQL("DROP TABLE IF EXISTS `module`");
                _db.execSQL("DROP TABLE IF EXISTS `module_owner_mapping`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_sellout_header`");
                _db.execSQL("DROP TABLE IF EXISTS `transaction_sellout_detail`");
                _db.execSQL("DROP TABLE IF EXISTS `sellout_txn_type`");
                _db.execSQL("DROP TABLE IF EXISTS `sellout_transaction_daily`");
                _db.execSQL("DROP TABLE IF EXISTS `sellout_target`");
                // After the drops, each registered RoomDatabase.Callback hears of the destructive
                // migration in registration order; the list is null when none were registered, and
                // its size is read once before the loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Forwards the new-file event to each registered callback's onCreate, in registration
            // order, after the tables exist.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on each open, once creation or migration and validation have passed.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection in RoomDatabase's mDatabase before the tracker is set up,
                // since the tracker is initialized from this same connection.
                mDatabase = _db;
                // Sets up Room's invalidation tracking on this connection so writes to the tables
                // listed in createInvalidationTracker reach observers; it runs before the user
                // callbacks below, which may already write.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Before migrations run, removes Room's FTS content-sync triggers; no FTS table is
            // declared in this schema.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each of the 36 tables in the file with its expected columns, foreign keys
            // and indexes, in the same order as createAllTables, and returns a failed result for
            // the first table that differs. The message names the table and its entity class and
            // prints both the expected and the found description.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each TableInfo.Column gives the name, SQLite type affinity, whether it is NOT
                // NULL, its position in the primary key (1 for the single key column, 0 for the
                // rest), a default value and where the definition came from. The capacity, 10
                // here, equals the number of columns put.
                final HashMap<String, TableInfo.Column> _columnsBrand = new HashMap<String, TableInfo.Column>(10);
                _columnsBrand.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("short_name", new TableInfo.Column("short_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("long_name", new TableInfo.Column("long_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBrand.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No table declares a foreign key, so every foreign-key set in this method is
                // empty; a foreign key added to the file by a migration makes the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysBrand = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBrand = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBrand = new TableInfo("brand", _columnsBrand, _foreignKeysBrand, _indicesBrand);
                // Reads the table's actual columns, foreign keys and indexes from the file; a
                // missing table yields no columns and so fails the comparison.
                final TableInfo _existingBrand = TableInfo.read(_db, "brand");
                // The comparison covers names, columns, foreign keys and indexes; for columns it
                // looks at type affinity, NOT NULL and primary key position, so, for example, a
                // code column created as INTEGER instead of TEXT fails here.
                if (!_infoBrand.equals(_existingBrand)) {
                    // Returning here ends the walk: tables after brand are not checked once brand
                    // differs, so the message only ever names one table.
                    return new RoomOpenHelper.ValidationResult(false, "brand(com.zalvolia.inventorymoduleapi.entity.Brand).\n"
                            + " Expected:\n" + _infoBrand + "\n"
                            + " Found:\n" + _existingBrand);
                }
                // category expects 11 columns, the brand set plus a NOT NULL sequence.
                final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(11);
                _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("short_name", new TableInfo.Column("short_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("long_name", new TableInfo.Column("long_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
                final TableInfo _existingCategory = TableInfo.read(_db, "category");
                if (!_infoCategory.equals(_existingCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "category(com.zalvolia.inventorymoduleapi.entity.Category).\n"
                            + " Expected:\n" + _infoCategory + "\n"
                            + " Found:\n" + _existingCategory);
                }
                // cycles: the check cannot see AUTOINCREMENT, only column shapes, so a file whose
                // cycles id was created with or without it passes either way.
                final HashMap<String, TableInfo.Column> _columnsCycles = new HashMap<String, TableInfo.Column>(14);
                _columnsCycles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("for_osa", new TableInfo.Column("for_osa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("for_inventory", new TableInfo.Column("for_inventory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("for_near_expiry", new TableInfo.Column("for_near_expiry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("for_sos", new TableInfo.Column("for_sos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCycles.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCycles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCycles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCycles = new TableInfo("cycles", _columnsCycles, _foreignKeysCycles, _indicesCycles);
                final TableInfo _existingCycles = TableInfo.read(_db, "cycles");
                if (!_infoCycles.equals(_existingCycles)) {
                    return new RoomOpenHelper.ValidationResult(false, "cycles(com.zalvolia.inventorymoduleapi.entity.CycleEntity).\n"
                            + " Expected:\n" + _infoCycles + "\n"
                            + " Found:\n" + _existingCycles);
                }
                // inventory_items expects 15 columns; brand_id, category_id and is_owned nullable,
                // current_price a NOT NULL REAL.
                final HashMap<String, TableInfo.Column> _columnsInventoryItems = new HashMap<String, TableInfo.Column>(15);
                _columnsInventoryItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("brand_id", new TableInfo.Column("brand_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("is_owned", new TableInfo.Column("is_owned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("short_name", new TableInfo.Column("short_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("long_name", new TableInfo.Column("long_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("current_price", new TableInfo.Column("current_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryItems.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInventoryItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesInventoryItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInventoryItems = new TableInfo("inventory_items", _columnsInventoryItems, _foreignKeysInventoryItems, _indicesInventoryItems);
                final TableInfo _existingInventoryItems = TableInfo.read(_db, "inventory_items");
                if (!_infoInventoryItems.equals(_existingInventoryItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "inventory_items(com.zalvolia.inventorymoduleapi.entity.InventoryItemEntity).\n"
                            + " Expected:\n" + _infoInventoryItems + "\n"
                            + " Found:\n" + _existingInventoryItems);
                }
                // inventory_types expects 14 columns, with carryover_from_id the only nullable
                // integer.
                final HashMap<String, TableInfo.Column> _columnsInventoryTypes = new HashMap<String, TableInfo.Column>(14);
                _columnsInventoryTypes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("is_computed", new TableInfo.Column("is_computed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("has_module", new TableInfo.Column("has_module", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("is_visible", new TableInfo.Column("is_visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("is_editable", new TableInfo.Column("is_editable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("carryover_from_id", new TableInfo.Column("carryover_from_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypes.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInventoryTypes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesInventoryTypes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInventoryTypes = new TableInfo("inventory_types", _columnsInventoryTypes, _foreignKeysInventoryTypes, _indicesInventoryTypes);
                final TableInfo _existingInventoryTypes = TableInfo.read(_db, "inventory_types");
                if (!_infoInventoryTypes.equals(_existingInventoryTypes)) {
                    return new RoomOpenHelper.ValidationResult(false, "inventory_types(com.zalvolia.inventorymoduleapi.entity.InventoryTypeEntity).\n"
                            + " Expected:\n" + _infoInventoryTypes + "\n"
                            + " Found:\n" + _existingInventoryTypes);
                }
                // type_configuration_mapping expects 10 columns and no index.
                final HashMap<String, TableInfo.Column> _columnsTypeConfigurationMapping = new HashMap<String, TableInfo.Column>(10);
                _columnsTypeConfigurationMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTypeConfigurationMapping.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTypeConfigurationMapping = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTypeConfigurationMapping = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTypeConfigurationMapping = new TableInfo("type_configuration_mapping", _columnsTypeConfigurationMapping, _foreignKeysTypeConfigurationMapping, _indicesTypeConfigurationMapping);
                final TableInfo _existingTypeConfigurationMapping = TableInfo.read(_db, "type_configuration_mapping");
                if (!_infoTypeConfigurationMapping.equals(_existingTypeConfigurationMapping)) {
                    return new RoomOpenHelper.ValidationResult(false, "type_configuration_mapping(com.zalvolia.inventorymoduleapi.entity.InventoryTypeConfigMapEntity).\n"
                            + " Expected:\n" + _infoTypeConfigurationMapping + "\n"
                            + " Found:\n" + _existingTypeConfigurationMapping);
                }
                // inventory_type_formulae expects four columns, all NOT NULL integers.
                final HashMap<String, TableInfo.Column> _columnsInventoryTypeFormulae = new HashMap<String, TableInfo.Column>(4);
                _columnsInventoryTypeFormulae.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypeFormulae.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypeFormulae.put("term_type_id", new TableInfo.Column("term_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInventoryTypeFormulae.put("behavior", new TableInfo.Column("behavior", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInventoryTypeFormulae = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesInventoryTypeFormulae = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInventoryTypeFormulae = new TableInfo("inventory_type_formulae", _columnsInventoryTypeFormulae, _foreignKeysInventoryTypeFormulae, _indicesInventoryTypeFormulae);
                final TableInfo _existingInventoryTypeFormulae = TableInfo.read(_db, "inventory_type_formulae");
                if (!_infoInventoryTypeFormulae.equals(_existingInventoryTypeFormulae)) {
                    return new RoomOpenHelper.ValidationResult(false, "inventory_type_formulae(com.zalvolia.inventorymoduleapi.entity.InventoryTypeFormulaeEntity).\n"
                            + " Expected:\n" + _infoInventoryTypeFormulae + "\n"
                            + " Found:\n" + _existingInventoryTypeFormulae);
                }
                // tags expects 9 columns, with name the only nullable one besides the audit text.
                final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(9);
                _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTags.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTags.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTags.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTags.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTags.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTags.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTags.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTags.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
                final TableInfo _existingTags = TableInfo.read(_db, "tags");
                if (!_infoTags.equals(_existingTags)) {
                    return new RoomOpenHelper.ValidationResult(false, "tags(com.zalvolia.inventorymoduleapi.entity.ItemTagEntity).\n"
                            + " Expected:\n" + _infoTags + "\n"
                            + " Found:\n" + _existingTags);
                }
                // item_tag_mapping expects 9 columns and no index.
                final HashMap<String, TableInfo.Column> _columnsItemTagMapping = new HashMap<String, TableInfo.Column>(9);
                _columnsItemTagMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemTagMapping.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemTagMapping.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemTagMapping.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemTagMapping.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemTagMapping.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemTagMapping.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemTagMapping.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemTagMapping.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysItemTagMapping = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesItemTagMapping = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoItemTagMapping = new TableInfo("item_tag_mapping", _columnsItemTagMapping, _foreignKeysItemTagMapping, _indicesItemTagMapping);
                final TableInfo _existingItemTagMapping = TableInfo.read(_db, "item_tag_mapping");
                if (!_infoItemTagMapping.equals(_existingItemTagMapping)) {
                    return new RoomOpenHelper.ValidationResult(false, "item_tag_mapping(com.zalvolia.inventorymoduleapi.entity.ItemTagMapEntity).\n"
                            + " Expected:\n" + _infoItemTagMapping + "\n"
                            + " Found:\n" + _existingItemTagMapping);
                }
                // item_owner_mapping expects 15 columns and, unlike most tables, one index.
                final HashMap<String, TableInfo.Column> _columnsItemOwnerMapping = new HashMap<String, TableInfo.Column>(15);
                _columnsItemOwnerMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("for_osa", new TableInfo.Column("for_osa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("for_inventory", new TableInfo.Column("for_inventory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("for_near_expiry", new TableInfo.Column("for_near_expiry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("for_sos", new TableInfo.Column("for_sos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemOwnerMapping.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysItemOwnerMapping = new HashSet<TableInfo.ForeignKey>(0);
                // Capacity 1 for the single unique index; the Index must match the CREATE UNIQUE
                // INDEX in createAllTables by name, uniqueness flag and column order, item_id then
                // owner_id.
                final HashSet<TableInfo.Index> _indicesItemOwnerMapping = new HashSet<TableInfo.Index>(1);
                _indicesItemOwnerMapping.add(new TableInfo.Index("index_item_owner_mapping_item_id_owner_id", true, Arrays.asList("item_id", "owner_id")));
                final TableInfo _infoItemOwnerMapping = new TableInfo("item_owner_mapping", _columnsItemOwnerMapping, _foreignKeysItemOwnerMapping, _indicesItemOwnerMapping);
                final TableInfo _existingItemOwnerMapping = TableInfo.read(_db, "item_owner_mapping");
                if (!_infoItemOwnerMapping.equals(_existingItemOwnerMapping)) {
                    return new RoomOpenHelper.ValidationResult(false, "item_owner_mapping(com.zalvolia.inventorymoduleapi.entity.ItemOwnerMapEntity).\n"
                            + " Expected:\n" + _infoItemOwnerMapping + "\n"
                            + " Found:\n" + _existingItemOwnerMapping);
                }
                // item_uom_mapping expects 10 columns, including a NOT NULL is_default.
                final HashMap<String, TableInfo.Column> _columnsItemUomMapping = new HashMap<String, TableInfo.Column>(10);
                _columnsItemUomMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("uom_id", new TableInfo.Column("uom_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItemUomMapping.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysItemUomMapping = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesItemUomMapping = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoItemUomMapping = new TableInfo("item_uom_mapping", _columnsItemUomMapping, _foreignKeysItemUomMapping, _indicesItemUomMapping);
                final TableInfo _existingItemUomMapping = TableInfo.read(_db, "item_uom_mapping");
                if (!_infoItemUomMapping.equals(_existingItemUomMapping)) {
                    return new RoomOpenHelper.ValidationResult(false, "item_uom_mapping(com.zalvolia.inventorymoduleapi.entity.ItemUomMapEntity).\n"
                            + " Expected:\n" + _infoItemUomMapping + "\n"
                            + " Found:\n" + _existingItemUomMapping);
                }
                // reasons expects 8 columns.
                final HashMap<String, TableInfo.Column> _columnsReasons = new HashMap<String, TableInfo.Column>(8);
                _columnsReasons.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReasons.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReasons.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReasons.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReasons.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReasons.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReasons.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReasons.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReasons = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReasons = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReasons = new TableInfo("reasons", _columnsReasons, _foreignKeysReasons, _indicesReasons);
                final TableInfo _existingReasons = TableInfo.read(_db, "reasons");
                if (!_infoReasons.equals(_existingReasons)) {
                    return new RoomOpenHelper.ValidationResult(false, "reasons(com.zalvolia.inventorymoduleapi.entity.ReasonEntity).\n"
                            + " Expected:\n" + _infoReasons + "\n"
                            + " Found:\n" + _existingReasons);
                }
                // settings expects 9 columns; code and value are the only TEXT columns marked NOT
                // NULL among the master tables checked so far.
                final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(9);
                _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettings.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettings.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettings.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettings.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettings.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettings.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettings.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettings.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
                final TableInfo _existingSettings = TableInfo.read(_db, "settings");
                if (!_infoSettings.equals(_existingSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "settings(com.zalvolia.inventorymoduleapi.entity.SettingsEntity).\n"
                            + " Expected:\n" + _infoSettings + "\n"
                            + " Found:\n" + _existingSettings);
                }
                // transaction_headers expects 26 columns, the widest table in the schema.
                final HashMap<String, TableInfo.Column> _columnsTransactionHeaders = new HashMap<String, TableInfo.Column>(26);
                // notNull false matches the id declared without NOT NULL in createAllTables;
                // flipping it here alone would make validation fail for every existing file.
                _columnsTransactionHeaders.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("reference_number", new TableInfo.Column("reference_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("cycle_id", new TableInfo.Column("cycle_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("device_modified_by", new TableInfo.Column("device_modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("device_modified_datetime", new TableInfo.Column("device_modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("device_created_datetime", new TableInfo.Column("device_created_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("device_version", new TableInfo.Column("device_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("start_location", new TableInfo.Column("start_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("start_latitude", new TableInfo.Column("start_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("start_longitude", new TableInfo.Column("start_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("end_location", new TableInfo.Column("end_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("end_latitude", new TableInfo.Column("end_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("end_longitude", new TableInfo.Column("end_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("message_read", new TableInfo.Column("message_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("message_read_datetime", new TableInfo.Column("message_read_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionHeaders.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionHeaders = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionHeaders = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionHeaders = new TableInfo("transaction_headers", _columnsTransactionHeaders, _foreignKeysTransactionHeaders, _indicesTransactionHeaders);
                final TableInfo _existingTransactionHeaders = TableInfo.read(_db, "transaction_headers");
                if (!_infoTransactionHeaders.equals(_existingTransactionHeaders)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_headers(com.zalvolia.inventorymoduleapi.entity.TransactionHeaderEntity).\n"
                            + " Expected:\n" + _infoTransactionHeaders + "\n"
                            + " Found:\n" + _existingTransactionHeaders);
                }
                // transaction_details expects 12 columns, with header_id and quantity nullable.
                final HashMap<String, TableInfo.Column> _columnsTransactionDetails = new HashMap<String, TableInfo.Column>(12);
                _columnsTransactionDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("header_id", new TableInfo.Column("header_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("quantity", new TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("uom_id", new TableInfo.Column("uom_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("reason_id", new TableInfo.Column("reason_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("negative_computed", new TableInfo.Column("negative_computed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionDetails.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionDetails = new TableInfo("transaction_details", _columnsTransactionDetails, _foreignKeysTransactionDetails, _indicesTransactionDetails);
                final TableInfo _existingTransactionDetails = TableInfo.read(_db, "transaction_details");
                if (!_infoTransactionDetails.equals(_existingTransactionDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_details(com.zalvolia.inventorymoduleapi.entity.TransactionDetailEntity).\n"
                            + " Expected:\n" + _infoTransactionDetails + "\n"
                            + " Found:\n" + _existingTransactionDetails);
                }
                // transaction_osa expects 16 columns.
                final HashMap<String, TableInfo.Column> _columnsTransactionOsa = new HashMap<String, TableInfo.Column>(16);
                _columnsTransactionOsa.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("cycle_id", new TableInfo.Column("cycle_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("is_out_of_stock", new TableInfo.Column("is_out_of_stock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("reason_id", new TableInfo.Column("reason_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("device_modified_by", new TableInfo.Column("device_modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("device_modified_datetime", new TableInfo.Column("device_modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("device_created_datetime", new TableInfo.Column("device_created_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsa.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionOsa = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionOsa = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionOsa = new TableInfo("transaction_osa", _columnsTransactionOsa, _foreignKeysTransactionOsa, _indicesTransactionOsa);
                final TableInfo _existingTransactionOsa = TableInfo.read(_db, "transaction_osa");
                if (!_infoTransactionOsa.equals(_existingTransactionOsa)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_osa(com.zalvolia.inventorymoduleapi.entity.OsaEntity).\n"
                            + " Expected:\n" + _infoTransactionOsa + "\n"
                            + " Found:\n" + _existingTransactionOsa);
                }
                // owner expects only its id and nullable name.
                final HashMap<String, TableInfo.Column> _columnsOwner = new HashMap<String, TableInfo.Column>(2);
                _columnsOwner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOwner.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOwner = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOwner = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOwner = new TableInfo("owner", _columnsOwner, _foreignKeysOwner, _indicesOwner);
                final TableInfo _existingOwner = TableInfo.read(_db, "owner");
                if (!_infoOwner.equals(_existingOwner)) {
                    return new RoomOpenHelper.ValidationResult(false, "owner(com.zalvolia.inventorymoduleapi.entity.OwnerEntity).\n"
                            + " Expected:\n" + _infoOwner + "\n"
                            + " Found:\n" + _existingOwner);
                }
                // uom expects 9 columns.
                final HashMap<String, TableInfo.Column> _columnsUom = new HashMap<String, TableInfo.Column>(9);
                _columnsUom.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUom.put("long_name", new TableInfo.Column("long_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUom.put("short_name", new TableInfo.Column("short_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUom.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUom.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUom.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUom.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUom.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUom.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUom = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUom = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUom = new TableInfo("uom", _columnsUom, _foreignKeysUom, _indicesUom);
                final TableInfo _existingUom = TableInfo.read(_db, "uom");
                if (!_infoUom.equals(_existingUom)) {
                    return new RoomOpenHelper.ValidationResult(false, "uom(com.zalvolia.inventorymoduleapi.entity.UomEntity).\n"
                            + " Expected:\n" + _infoUom + "\n"
                            + " Found:\n" + _existingUom);
                }
                // conversion expects 11 columns, with value a NOT NULL REAL.
                final HashMap<String, TableInfo.Column> _columnsConversion = new HashMap<String, TableInfo.Column>(11);
                _columnsConversion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("from_uom_id", new TableInfo.Column("from_uom_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("to_uom_id", new TableInfo.Column("to_uom_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("value", new TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversion.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConversion = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConversion = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConversion = new TableInfo("conversion", _columnsConversion, _foreignKeysConversion, _indicesConversion);
                final TableInfo _existingConversion = TableInfo.read(_db, "conversion");
                if (!_infoConversion.equals(_existingConversion)) {
                    return new RoomOpenHelper.ValidationResult(false, "conversion(com.zalvolia.inventorymoduleapi.entity.UomConversionEntity).\n"
                            + " Expected:\n" + _infoConversion + "\n"
                            + " Found:\n" + _existingConversion);
                }
                // transaction_near_expiry_header expects 23 columns.
                final HashMap<String, TableInfo.Column> _columnsTransactionNearExpiryHeader = new HashMap<String, TableInfo.Column>(23);
                // Nullable id, matching the AUTOINCREMENT key declared without NOT NULL.
                _columnsTransactionNearExpiryHeader.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("transaction_code", new TableInfo.Column("transaction_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("cycle_id", new TableInfo.Column("cycle_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("device_modified_by", new TableInfo.Column("device_modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("device_modified_datetime", new TableInfo.Column("device_modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("device_created_datetime", new TableInfo.Column("device_created_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("start_location", new TableInfo.Column("start_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("start_latitude", new TableInfo.Column("start_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("start_longitude", new TableInfo.Column("start_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("end_location", new TableInfo.Column("end_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("end_latitude", new TableInfo.Column("end_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("end_longitude", new TableInfo.Column("end_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("message_read", new TableInfo.Column("message_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("message_read_datetime", new TableInfo.Column("message_read_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryHeader.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionNearExpiryHeader = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionNearExpiryHeader = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionNearExpiryHeader = new TableInfo("transaction_near_expiry_header", _columnsTransactionNearExpiryHeader, _foreignKeysTransactionNearExpiryHeader, _indicesTransactionNearExpiryHeader);
                final TableInfo _existingTransactionNearExpiryHeader = TableInfo.read(_db, "transaction_near_expiry_header");
                if (!_infoTransactionNearExpiryHeader.equals(_existingTransactionNearExpiryHeader)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_near_expiry_header(com.zalvolia.inventorymoduleapi.entity.TransactionNearExpiryHeaderEntity).\n"
                            + " Expected:\n" + _infoTransactionNearExpiryHeader + "\n"
                            + " Found:\n" + _existingTransactionNearExpiryHeader);
                }
                // transaction_near_expiry_detail expects 8 columns and has no audit columns.
                final HashMap<String, TableInfo.Column> _columnsTransactionNearExpiryDetail = new HashMap<String, TableInfo.Column>(8);
                _columnsTransactionNearExpiryDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryDetail.put("header_id", new TableInfo.Column("header_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryDetail.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryDetail.put("quantity", new TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryDetail.put("uom_id", new TableInfo.Column("uom_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryDetail.put("expiry_period", new TableInfo.Column("expiry_period", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryDetail.put("expiry_cycle", new TableInfo.Column("expiry_cycle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNearExpiryDetail.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionNearExpiryDetail = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionNearExpiryDetail = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionNearExpiryDetail = new TableInfo("transaction_near_expiry_detail", _columnsTransactionNearExpiryDetail, _foreignKeysTransactionNearExpiryDetail, _indicesTransactionNearExpiryDetail);
                final TableInfo _existingTransactionNearExpiryDetail = TableInfo.read(_db, "transaction_near_expiry_detail");
                if (!_infoTransactionNearExpiryDetail.equals(_existingTransactionNearExpiryDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_near_expiry_detail(com.zalvolia.inventorymoduleapi.entity.TransactionNearExpiryDetailsEntity).\n"
                            + " Expected:\n" + _infoTransactionNearExpiryDetail + "\n"
                            + " Found:\n" + _existingTransactionNearExpiryDetail);
                }
                // transaction_not_carried expects 13 columns.
                final HashMap<String, TableInfo.Column> _columnsTransactionNotCarried = new HashMap<String, TableInfo.Column>(13);
                // Nullable id again, the third table declared this way after transaction_headers
                // and transaction_near_expiry_header.
                _columnsTransactionNotCarried.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("is_not_carried", new TableInfo.Column("is_not_carried", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("device_modified_by", new TableInfo.Column("device_modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("device_modified_datetime", new TableInfo.Column("device_modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("device_created_datetime", new TableInfo.Column("device_created_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionNotCarried.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionNotCarried = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionNotCarried = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionNotCarried = new TableInfo("transaction_not_carried", _columnsTransactionNotCarried, _foreignKeysTransactionNotCarried, _indicesTransactionNotCarried);
                final TableInfo _existingTransactionNotCarried = TableInfo.read(_db, "transaction_not_carried");
                if (!_infoTransactionNotCarried.equals(_existingTransactionNotCarried)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_not_carried(com.zalvolia.inventorymoduleapi.entity.TransactionNotCarriedEntity).\n"
                            + " Expected:\n" + _infoTransactionNotCarried + "\n"
                            + " Found:\n" + _existingTransactionNotCarried);
                }
                // transaction_osa_detail expects five NOT NULL integer columns.
                final HashMap<String, TableInfo.Column> _columnsTransactionOsaDetail = new HashMap<String, TableInfo.Column>(5);
                _columnsTransactionOsaDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaDetail.put("header_id", new TableInfo.Column("header_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaDetail.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaDetail.put("is_out_of_stock", new TableInfo.Column("is_out_of_stock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaDetail.put("reason_id", new TableInfo.Column("reason_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionOsaDetail = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionOsaDetail = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionOsaDetail = new TableInfo("transaction_osa_detail", _columnsTransactionOsaDetail, _foreignKeysTransactionOsaDetail, _indicesTransactionOsaDetail);
                final TableInfo _existingTransactionOsaDetail = TableInfo.read(_db, "transaction_osa_detail");
                if (!_infoTransactionOsaDetail.equals(_existingTransactionOsaDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_osa_detail(com.zalvolia.inventorymoduleapi.entity.TransactionOsaDetail).\n"
                            + " Expected:\n" + _infoTransactionOsaDetail + "\n"
                            + " Found:\n" + _existingTransactionOsaDetail);
                }
                // transaction_osa_header expects 23 columns; the map is keyed by name, so the
                // order of puts need not follow the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsTransactionOsaHeader = new HashMap<String, TableInfo.Column>(23);
                _columnsTransactionOsaHeader.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("cycle_id", new TableInfo.Column("cycle_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("device_modified_by", new TableInfo.Column("device_modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("device_modified_datetime", new TableInfo.Column("device_modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("device_created_datetime", new TableInfo.Column("device_created_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("start_location", new TableInfo.Column("start_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("start_latitude", new TableInfo.Column("start_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("start_longitude", new TableInfo.Column("start_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("end_location", new TableInfo.Column("end_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("end_latitude", new TableInfo.Column("end_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("end_longitude", new TableInfo.Column("end_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("message_read", new TableInfo.Column("message_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("message_read_datetime", new TableInfo.Column("message_read_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionOsaHeader.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionOsaHeader = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionOsaHeader = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionOsaHeader = new TableInfo("transaction_osa_header", _columnsTransactionOsaHeader, _foreignKeysTransactionOsaHeader, _indicesTransactionOsaHeader);
                final TableInfo _existingTransactionOsaHeader = TableInfo.read(_db, "transaction_osa_header");
                if (!_infoTransactionOsaHeader.equals(_existingTransactionOsaHeader)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_osa_header(com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader).\n"
                            + " Expected:\n" + _infoTransactionOsaHeader + "\n"
                            + " Found:\n" + _existingTransactionOsaHeader);
                }
                // historical_item_owner expects 14 columns and, unlike item_owner_mapping, no
                // index.
                final HashMap<String, TableInfo.Column> _columnsHistoricalItemOwner = new HashMap<String, TableInfo.Column>(14);
                _columnsHistoricalItemOwner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("effectivity_date", new TableInfo.Column("effectivity_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("for_osa", new TableInfo.Column("for_osa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("for_inventory", new TableInfo.Column("for_inventory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("for_near_expiry", new TableInfo.Column("for_near_expiry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("for_sos", new TableInfo.Column("for_sos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoricalItemOwner.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoricalItemOwner = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoricalItemOwner = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoricalItemOwner = new TableInfo("historical_item_owner", _columnsHistoricalItemOwner, _foreignKeysHistoricalItemOwner, _indicesHistoricalItemOwner);
                final TableInfo _existingHistoricalItemOwner = TableInfo.read(_db, "historical_item_owner");
                if (!_infoHistoricalItemOwner.equals(_existingHistoricalItemOwner)) {
                    return new RoomOpenHelper.ValidationResult(false, "historical_item_owner(com.zalvolia.inventorymoduleapi.entity.HistoricalItemOwner).\n"
                            + " Expected:\n" + _infoHistoricalItemOwner + "\n"
                            + " Found:\n" + _existingHistoricalItemOwner);
                }
                // transaction_share_of_shelf_header expects 22 columns, with user_id and cycle_id
                // NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsTransactionShareOfShelfHeader = new HashMap<String, TableInfo.Column>(22);
                _columnsTransactionShareOfShelfHeader.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("cycle_id", new TableInfo.Column("cycle_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("device_modified_by", new TableInfo.Column("device_modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("device_modified_datetime", new TableInfo.Column("device_modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("device_created_datetime", new TableInfo.Column("device_created_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("start_location", new TableInfo.Column("start_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("start_latitude", new TableInfo.Column("start_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("start_longitude", new TableInfo.Column("start_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("end_location", new TableInfo.Column("end_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("end_latitude", new TableInfo.Column("end_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("end_longitude", new TableInfo.Column("end_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("message_read", new TableInfo.Column("message_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("message_read_datetime", new TableInfo.Column("message_read_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfHeader.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionShareOfShelfHeader = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionShareOfShelfHeader = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionShareOfShelfHeader = new TableInfo("transaction_share_of_shelf_header", _columnsTransactionShareOfShelfHeader, _foreignKeysTransactionShareOfShelfHeader, _indicesTransactionShareOfShelfHeader);
                final TableInfo _existingTransactionShareOfShelfHeader = TableInfo.read(_db, "transaction_share_of_shelf_header");
                if (!_infoTransactionShareOfShelfHeader.equals(_existingTransactionShareOfShelfHeader)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_share_of_shelf_header(com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader).\n"
                            + " Expected:\n" + _infoTransactionShareOfShelfHeader + "\n"
                            + " Found:\n" + _existingTransactionShareOfShelfHeader);
                }
                // transaction_share_of_shelf_details expects five columns; quantity is the only
                // nullable one.
                final HashMap<String, TableInfo.Column> _columnsTransactionShareOfShelfDetails = new HashMap<String, TableInfo.Column>(5);
                _columnsTransactionShareOfShelfDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfDetails.put("header_id", new TableInfo.Column("header_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfDetails.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfDetails.put("facing", new TableInfo.Column("facing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionShareOfShelfDetails.put("quantity", new TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionShareOfShelfDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionShareOfShelfDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionShareOfShelfDetails = new TableInfo("transaction_share_of_shelf_details", _columnsTransactionShareOfShelfDetails, _foreignKeysTransactionShareOfShelfDetails, _indicesTransactionShareOfShelfDetails);
                final TableInfo _existingTransactionShareOfShelfDetails = TableInfo.read(_db, "transaction_share_of_shelf_details");
                if (!_infoTransactionShareOfShelfDetails.equals(_existingTransactionShareOfShelfDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_share_of_shelf_details(com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails).\n"
                            + " Expected:\n" + _infoTransactionShareOfShelfDetails + "\n"
                            + " Found:\n" + _existingTransactionShareOfShelfDetails);
                }
                // osa_status expects 10 columns.
                final HashMap<String, TableInfo.Column> _columnsOsaStatus = new HashMap<String, TableInfo.Column>(10);
                _columnsOsaStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("stock_status", new TableInfo.Column("stock_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOsaStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOsaStatus = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOsaStatus = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOsaStatus = new TableInfo("osa_status", _columnsOsaStatus, _foreignKeysOsaStatus, _indicesOsaStatus);
                final TableInfo _existingOsaStatus = TableInfo.read(_db, "osa_status");
                if (!_infoOsaStatus.equals(_existingOsaStatus)) {
                    return new RoomOpenHelper.ValidationResult(false, "osa_status(com.zalvolia.inventorymoduleapi.entity.OsaStatus).\n"
                            + " Expected:\n" + _infoOsaStatus + "\n"
                            + " Found:\n" + _existingOsaStatus);
                }
                // app_failed_sync expects four columns keyed by text rather than an integer id.
                final HashMap<String, TableInfo.Column> _columnsAppFailedSync = new HashMap<String, TableInfo.Column>(4);
                // table_name sits at primary key position 1, so it is the whole key.
                _columnsAppFailedSync.put("table_name", new TableInfo.Column("table_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppFailedSync.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppFailedSync.put("current_page", new TableInfo.Column("current_page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppFailedSync.put("max_page", new TableInfo.Column("max_page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppFailedSync = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppFailedSync = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppFailedSync = new TableInfo("app_failed_sync", _columnsAppFailedSync, _foreignKeysAppFailedSync, _indicesAppFailedSync);
                final TableInfo _existingAppFailedSync = TableInfo.read(_db, "app_failed_sync");
                if (!_infoAppFailedSync.equals(_existingAppFailedSync)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_failed_sync(com.zalvolia.inventorymoduleapi.entity.FailedSync).\n"
                            + " Expected:\n" + _infoAppFailedSync + "\n"
                            + " Found:\n" + _existingAppFailedSync);
                }
                // module expects 7 columns and no module_id.
                final HashMap<String, TableInfo.Column> _columnsModule = new HashMap<String, TableInfo.Column>(7);
                _columnsModule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModule.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModule.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModule.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModule.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModule.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModule.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysModule = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesModule = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoModule = new TableInfo("module", _columnsModule, _foreignKeysModule, _indicesModule);
                final TableInfo _existingModule = TableInfo.read(_db, "module");
                if (!_infoModule.equals(_existingModule)) {
                    return new RoomOpenHelper.ValidationResult(false, "module(com.zalvolia.inventorymoduleapi.entity.Module).\n"
                            + " Expected:\n" + _infoModule + "\n"
                            + " Found:\n" + _existingModule);
                }
                // module_owner_mapping expects 8 columns.
                final HashMap<String, TableInfo.Column> _columnsModuleOwnerMapping = new HashMap<String, TableInfo.Column>(8);
                _columnsModuleOwnerMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModuleOwnerMapping.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModuleOwnerMapping.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModuleOwnerMapping.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModuleOwnerMapping.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModuleOwnerMapping.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModuleOwnerMapping.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsModuleOwnerMapping.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysModuleOwnerMapping = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesModuleOwnerMapping = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoModuleOwnerMapping = new TableInfo("module_owner_mapping", _columnsModuleOwnerMapping, _foreignKeysModuleOwnerMapping, _indicesModuleOwnerMapping);
                final TableInfo _existingModuleOwnerMapping = TableInfo.read(_db, "module_owner_mapping");
                if (!_infoModuleOwnerMapping.equals(_existingModuleOwnerMapping)) {
                    return new RoomOpenHelper.ValidationResult(false, "module_owner_mapping(com.zalvolia.inventorymoduleapi.entity.ModuleOwnerMapping).\n"
                            + " Expected:\n" + _infoModuleOwnerMapping + "\n"
                            + " Found:\n" + _existingModuleOwnerMapping);
                }
                // transaction_sellout_header expects 22 columns and one unique index.
                final HashMap<String, TableInfo.Column> _columnsTransactionSelloutHeader = new HashMap<String, TableInfo.Column>(22);
                _columnsTransactionSelloutHeader.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("txn_code", new TableInfo.Column("txn_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("txn_type_id", new TableInfo.Column("txn_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("device_modified_by", new TableInfo.Column("device_modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("device_modified_datetime", new TableInfo.Column("device_modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("device_created_datetime", new TableInfo.Column("device_created_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Expected as TEXT, so an entity field of integer type would fail this check.
                _columnsTransactionSelloutHeader.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("buyer_name", new TableInfo.Column("buyer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("contact_number", new TableInfo.Column("contact_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("s3_key_or", new TableInfo.Column("s3_key_or", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("image_status", new TableInfo.Column("image_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutHeader.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionSelloutHeader = new HashSet<TableInfo.ForeignKey>(0);
                // Capacity 1 for the unique index on txn_code then user_id, which must match the
                // CREATE UNIQUE INDEX by name and column order.
                final HashSet<TableInfo.Index> _indicesTransactionSelloutHeader = new HashSet<TableInfo.Index>(1);
                _indicesTransactionSelloutHeader.add(new TableInfo.Index("index_transaction_sellout_header_txn_code_user_id", true, Arrays.asList("txn_code", "user_id")));
                final TableInfo _infoTransactionSelloutHeader = new TableInfo("transaction_sellout_header", _columnsTransactionSelloutHeader, _foreignKeysTransactionSelloutHeader, _indicesTransactionSelloutHeader);
                final TableInfo _existingTransactionSelloutHeader = TableInfo.read(_db, "transaction_sellout_header");
                if (!_infoTransactionSelloutHeader.equals(_existingTransactionSelloutHeader)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_sellout_header(com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader).\n"
                            + " Expected:\n" + _infoTransactionSelloutHeader + "\n"
                            + " Found:\n" + _existingTransactionSelloutHeader);
                }
                // transaction_sellout_detail expects 7 columns, all NOT NULL, with quantity an
                // INTEGER.
                final HashMap<String, TableInfo.Column> _columnsTransactionSelloutDetail = new HashMap<String, TableInfo.Column>(7);
                _columnsTransactionSelloutDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutDetail.put("header_id", new TableInfo.Column("header_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutDetail.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutDetail.put("item_srp", new TableInfo.Column("item_srp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutDetail.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutDetail.put("total_price", new TableInfo.Column("total_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionSelloutDetail.put("sellout", new TableInfo.Column("sellout", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionSelloutDetail = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionSelloutDetail = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionSelloutDetail = new TableInfo("transaction_sellout_detail", _columnsTransactionSelloutDetail, _foreignKeysTransactionSelloutDetail, _indicesTransactionSelloutDetail);
                final TableInfo _existingTransactionSelloutDetail = TableInfo.read(_db, "transaction_sellout_detail");
                if (!_infoTransactionSelloutDetail.equals(_existingTransactionSelloutDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "transaction_sellout_detail(com.zalvolia.inventorymoduleapi.entity.SelloutTransactionDetail).\n"
                            + " Expected:\n" + _infoTransactionSelloutDetail + "\n"
                            + " Found:\n" + _existingTransactionSelloutDetail);
                }
                // sellout_txn_type expects five columns.
                final HashMap<String, TableInfo.Column> _columnsSelloutTxnType = new HashMap<String, TableInfo.Column>(5);
                _columnsSelloutTxnType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTxnType.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTxnType.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTxnType.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTxnType.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSelloutTxnType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSelloutTxnType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSelloutTxnType = new TableInfo("sellout_txn_type", _columnsSelloutTxnType, _foreignKeysSelloutTxnType, _indicesSelloutTxnType);
                final TableInfo _existingSelloutTxnType = TableInfo.read(_db, "sellout_txn_type");
                if (!_infoSelloutTxnType.equals(_existingSelloutTxnType)) {
                    return new RoomOpenHelper.ValidationResult(false, "sellout_txn_type(com.zalvolia.inventorymoduleapi.entity.TransactionTypeEntity).\n"
                            + " Expected:\n" + _infoSelloutTxnType + "\n"
                            + " Found:\n" + _existingSelloutTxnType);
                }
                // sellout_transaction_daily expects 9 columns, every one NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsSelloutTransactionDaily = new HashMap<String, TableInfo.Column>(9);
                _columnsSelloutTransactionDaily.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTransactionDaily.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTransactionDaily.put("transaction_date", new TableInfo.Column("transaction_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTransactionDaily.put("total", new TableInfo.Column("total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTransactionDaily.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTransactionDaily.put("modified_by", new TableInfo.Column("modified_by", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTransactionDaily.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTransactionDaily.put("module_id", new TableInfo.Column("module_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTransactionDaily.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSelloutTransactionDaily = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSelloutTransactionDaily = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSelloutTransactionDaily = new TableInfo("sellout_transaction_daily", _columnsSelloutTransactionDaily, _foreignKeysSelloutTransactionDaily, _indicesSelloutTransactionDaily);
                final TableInfo _existingSelloutTransactionDaily = TableInfo.read(_db, "sellout_transaction_daily");
                if (!_infoSelloutTransactionDaily.equals(_existingSelloutTransactionDaily)) {
                    return new RoomOpenHelper.ValidationResult(false, "sellout_transaction_daily(com.zalvolia.inventorymoduleapi.entity.TransactionSelloutDailyEntity).\n"
                            + " Expected:\n" + _infoSelloutTransactionDaily + "\n"
                            + " Found:\n" + _existingSelloutTransactionDaily);
                }
                // sellout_target expects 10 columns, every one NOT NULL; it is the last table
                // checked.
                final HashMap<String, TableInfo.Column> _columnsSelloutTarget = new HashMap<String, TableInfo.Column>(10);
                _columnsSelloutTarget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("sellout_target", new TableInfo.Column("sellout_target", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("modified_datetime", new TableInfo.Column("modified_datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("modified_by", new TableInfo.Column("modified_by", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSelloutTarget.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSelloutTarget = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSelloutTarget = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSelloutTarget = new TableInfo("sellout_target", _columnsSelloutTarget, _foreignKeysSelloutTarget, _indicesSelloutTarget);
                final TableInfo _existingSelloutTarget = TableInfo.read(_db, "sellout_target");
                if (!_infoSelloutTarget.equals(_existingSelloutTarget)) {
                    return new RoomOpenHelper.ValidationResult(false, "sellout_target(com.zalvolia.inventorymoduleapi.entity.SelloutTargetEntity).\n"
                            + " Expected:\n" + _infoSelloutTarget + "\n"
                            + " Found:\n" + _existingSelloutTarget);
                }
                // Reached only when all 36 tables match; the null message marks success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Left empty: with no FTS tables and no views, nothing is rebuilt after migrations.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "1ee6f17993635d5dcd3e8506fe7d7521", "3c33d27bf9070c1f6ee850976825b875");
        // Context and file name come from the Room configuration passed in.
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // A null context is rejected before the helper is built, since the open helper
        // configuration builder takes the context as its starting point.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Sets the RoomOpenHelper as the callback, so the delegate methods above run when the
        // returned helper first opens the file.
        final SupportSQLiteOpenHelper.Configuration _configuration = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        // The factory from the configuration picks the SQLite implementation; the file is opened
        // later, on the first request for a readable or writable database.
        return configuration.sqliteOpenHelperFactory.create(_configuration);
    }

    /**
     * Returns an AppFailedSyncDaoImpl through AppFailedSyncDao, cached in appFailedSyncDao and
     * created on the first call.
     */
    @Override
    public AppFailedSyncDao getLogDao() {
        if (appFailedSyncDao != null) {
            return appFailedSyncDao;
        } else {
            synchronized(this) {
                if(appFailedSyncDao == null) {
                    appFailedSyncDao = new AppFailedSyncDaoImpl(this);
                }
                return appFailedSyncDao;
            }
        }
    }

    /**
     * Returns a BrandDao through BrandDaoBase, cached in brandDao; the same object serves every
     * later call.
     */
    @Override
    public BrandDaoBase getBrandDao() {
        if (brandDao != null) {
            return brandDao;
        } else {
            synchronized(this) {
                if(brandDao == null) {
                    brandDao = new BrandDao(this);
                }
                return brandDao;
            }
        }
    }

    /**
     * Returns a CategoryDao through CategoryDaoBase, cached in categoryDao.
     */
    @Override
    public CategoryDaoBase getCategoryDao() {
        if (categoryDao != null) {
            return categoryDao;
        } else {
            synchronized(this) {
                if(categoryDao == null) {
                    categoryDao = new CategoryDao(this);
                }
                return categoryDao;
            }
        }
    }

    /**
     * Returns a CycleDaoImpl through the TagDao type, cached in cycleDao; getTransactionCycleDao
     * keeps its object elsewhere.
     */
    @Override
    public TagDao getCycleDao() {
        if (cycleDao != null) {
            return cycleDao;
        } else {
            synchronized(this) {
                if(cycleDao == null) {
                    cycleDao = new CycleDaoImpl(this);
                }
                return cycleDao;
            }
        }
    }

    /**
     * Returns a HistoricalItemOwnerDao through BaseAreaReferenceDao, cached in
     * historicalItemOwnerDao.
     */
    @Override
    public BaseAreaReferenceDao getHistoricalItemOwnerDao() {
        if (historicalItemOwnerDao != null) {
            return historicalItemOwnerDao;
        } else {
            synchronized(this) {
                if(historicalItemOwnerDao == null) {
                    historicalItemOwnerDao = new HistoricalItemOwnerDao(this);
                }
                return historicalItemOwnerDao;
            }
        }
    }

    /**
     * Returns an InventoryItemDaoImpl through SkuDisplayDao, cached in inventoryItemDao;
     * getInventoryTypeItemDao is the getter that uses the inventoryTypeDao field.
     */
    @Override
    public SkuDisplayDao getInventoryTypeDao() {
        if (inventoryItemDao != null) {
            return inventoryItemDao;
        } else {
            synchronized(this) {
                if(inventoryItemDao == null) {
                    inventoryItemDao = new InventoryItemDaoImpl(this);
                }
                return inventoryItemDao;
            }
        }
    }

    /**
     * Returns a TypeConfigurationDao through TypeConfigurationDaoBase, cached in
     * inventoryTypeConfigMapDao.
     */
    @Override
    public TypeConfigurationDaoBase getTypeConfigurationDao() {
        if (inventoryTypeConfigMapDao != null) {
            return inventoryTypeConfigMapDao;
        } else {
            synchronized(this) {
                if(inventoryTypeConfigMapDao == null) {
                    inventoryTypeConfigMapDao = new TypeConfigurationDao(this);
                }
                return inventoryTypeConfigMapDao;
            }
        }
    }

    /**
     * Returns an InventoryTypeDao through InventoryTypeDaoBase, cached in the field named
     * inventoryTypeDao.
     */
    @Override
    public InventoryTypeDaoBase getInventoryTypeItemDao() {
        if (inventoryTypeDao != null) {
            return inventoryTypeDao;
        } else {
            synchronized(this) {
                if(inventoryTypeDao == null) {
                    inventoryTypeDao = new InventoryTypeDao(this);
                }
                return inventoryTypeDao;
            }
        }
    }

    /**
     * Returns an InventoryTypeFormulaDaoImpl through InventoryTypeFormulaDao, cached in
     * inventoryTypeFormulaeDao.
     */
    @Override
    public InventoryTypeFormulaDao getInventoryTypeFormulaeDao() {
        if (inventoryTypeFormulaeDao != null) {
            return inventoryTypeFormulaeDao;
        } else {
            synchronized(this) {
                if(inventoryTypeFormulaeDao == null) {
                    inventoryTypeFormulaeDao = new InventoryTypeFormulaDaoImpl(this);
                }
                return inventoryTypeFormulaeDao;
            }
        }
    }

    /**
     * Returns an AttachmentDao through CycleSummaryDao, cached in the field named itemDao.
     */
    @Override
    public CycleSummaryDao getSelloutAttachmentDao() {
        if (itemDao != null) {
            return itemDao;
        } else {
            synchronized(this) {
                if(itemDao == null) {
                    itemDao = new AttachmentDao(this);
                }
                return itemDao;
            }
        }
    }

    /**
     * Returns an ItemOwnerMappingDao through ItemStatusDao, cached in itemOwnerMapDao. Like the
     * other 38 getters it locks on this object, and no method here resets a cached DAO;
     * clearAllTables empties rows only, so DAO objects survive it.
     */
    @Override
    public ItemStatusDao getItemOwnerMappingDao() {
        if (itemOwnerMapDao != null) {
            return itemOwnerMapDao;
        } else {
            synchronized(this) {
                if(itemOwnerMapDao == null) {
                    itemOwnerMapDao = new ItemOwnerMappingDao(this);
                }
                return itemOwnerMapDao;
            }
        }
    }
}
