/*
 * Loads the SQLCipher native libraries, opens the database through PocketDatabaseHelper, and then
 * fills the static DAO fields. When the app was updated rather than freshly installed, it first
 * converts an existing unencrypted database file to an encrypted one. The database path is saved
 * to preferences before the DAOs are built, because PocketDatabaseHelper.getDatabaseFilePath reads
 * it back on older Android versions. Everything is shared through static fields, so the
 * constructor must run before any DAO is used. Any exception in the constructor is only printed,
 * and the DAOs then stay null.
 */
package app.database;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.dao.ActivityLogDao;
import app.dao.CodeNameDao;
import app.dao.FormAnswerDao;
import app.dao.FormCategoryDao;
import app.dao.FormItemDao;
import app.dao.FormValueDao;
import app.dao.ItemCaptionDao;
import app.dao.ItemDao;
import app.dao.ItemGroupMemberDao;
import app.dao.ItemPropertyDao;
import app.dao.ItemValueDao;
import app.dao.LookupDao;
import app.dao.RawQueryDao;
import app.dao.RelatedItemDao;
import app.dao.TransactionDao;
import app.dao.TransactionImageDao;
import app.dao.ValueDao;
import app.dao.VersionDao;
import app.report.pdf.Prefs;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Opens the encrypted database and creates the shared data access objects.
 */

public class DatabaseInitializer{
	/**
	 * These fields are static, so every screen shares one set of DAOs; each stays null until
	 * initDaos has run.
	 */
	public static DatabaseInitializer instance;
	public static TransactionDao transactionDao;
	public static ValueDao valueDao;
	public static RawQueryDao rawQueryDao;
	public static LookupDao categoryDao;
	public static ItemCaptionDao  itemCaptionDao;
	public static FormAnswerDao photoDao;
	public static FormCategoryDao formCategoryDao;
	public static FormValueDao fieldDao;
	public static CodeNameDao codeNameDao;
	public static ItemDao  itemDao;
	public static ItemPropertyDao reminderDao;
	public static RelatedItemDao  relatedItemDao;
	public static TransactionImageDao transactionImageDao;
	public static ItemValueDao itemValueDao;
	public static ItemGroupMemberDao itemGroupMemberDao;
	public static ActivityLogDao activityLogDao;
	public static FormItemDao formItemDao;
	public static VersionDao versionDao;
	public static Context appContext;
	public static String databaseName;
	public static String tableName;
	public static SQLiteDatabase database;

	public DatabaseInitializer(Context context)
	{
			try {
				appContext = context;
				// This must run before any SQLCipher database is opened, including the checks
				// below.
				SQLiteDatabase.loadLibs(context);
				Prefs prefs = Prefs.getInstance(context);
				PocketDatabaseHelper db =  PocketDatabaseHelper.getInstance(context);
				boolean freshInstall = false;
				PackageManager manager = appContext.getPackageManager();
				try {
					PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
					// Equal install and update times mean the app has not been updated since
					// install, so no older file is converted. If the package lookup fails, freshInstall
					// stays false and the check still runs.
					if ((info.firstInstallTime == info.lastUpdateTime)) freshInstall = true;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				if(!freshInstall) {
					// a database that still opens without a key has not been encrypted yet
					boolean plain = false;
					try {
						if (db.context.getDatabasePath("POCKETWISEPLUS").exists()) {
							// From API 28 the path comes straight from the context; below that, it
							// comes from the path stored in preferences by an earlier run.
							String plainPath = android.os.Build.VERSION.SDK_INT >= 28
									? db.context.getDatabasePath("POCKETWISEPLUS").getPath()
									: db.getDatabaseFilePath();
							// Only a successful open sets plain. An encrypted file makes this call
							// throw, which is caught below and skips encryption.
							SQLiteDatabase.openDatabase(plainPath, "", null, SQLiteDatabase.OPEN_READWRITE).close();
							plain = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (plain) {
						db.encryptDatabase("DATABASE_KEY_PLACEHOLDER");
					}
				}
				// Opening through the helper runs onCreate or onUpgrade as needed, and the
				// resulting path is stored for getDatabaseFilePath to read.
				prefs.putString("PPLUS_DATABASE_STORAGE_OPTION", db.getWritableDatabase("DATABASE_KEY_PLACEHOLDER").getPath());
				initDaos();

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

        /**
         * Gives every DAO the application context stored by the constructor; calling it again
         * replaces all the shared instances.
         */
        public final void initDaos(){
        	activityLogDao = new ActivityLogDao(appContext);
            formItemDao = new FormItemDao(appContext);
            categoryDao = new LookupDao(appContext);
        	itemDao = new ItemDao(appContext);
        	reminderDao = new ItemPropertyDao(appContext);
        	relatedItemDao = new RelatedItemDao(appContext);
        	itemCaptionDao = new ItemCaptionDao(appContext);
        	transactionImageDao = new TransactionImageDao(appContext);
        	itemValueDao = new ItemValueDao(appContext);
        	itemGroupMemberDao = new ItemGroupMemberDao(appContext);
        	photoDao = new FormAnswerDao(appContext);
        	formCategoryDao = new FormCategoryDao(appContext);
        	codeNameDao = new CodeNameDao(appContext);
        	fieldDao = new FormValueDao(appContext);
        	transactionDao = new TransactionDao(appContext);
            rawQueryDao = new RawQueryDao(appContext);
            valueDao = new ValueDao(appContext); 
            versionDao = new VersionDao(appContext);
        }

        /**
         * Stores the version received for one synced table in the version table.
         */
        public void updateVersion(String code, double version) {
            // versionDao is only set in initDaos, so this throws NullPointerException if that has
            // not run.
            versionDao.updateVersion(code, version);
        }
}
