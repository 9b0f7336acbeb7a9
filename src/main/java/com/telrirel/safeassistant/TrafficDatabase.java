/*
 * Gives process-wide access to traffic.db through greenDAO. getInstance makes one instance on
 * first use, and its constructor opens the database and gets TrafficBeanDao from a new session,
 * which every query and write then uses.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telrirel.safeassistant.db.gen.TrafficBeanDao;

public class TrafficDatabase {

    public static TrafficDatabase instance;

    public Context context;

    public TrafficBeanDao trafficBeanDao;

    public DaoSession daoSession;

    public DaoMaster.DevOpenHelper openHelper;

    public DaoMaster daoMaster;

    public TrafficDatabase(Context context) {
        // The application context keeps the singleton from holding an Activity.
        this.context = context.getApplicationContext();
        openHelper = new DaoMaster.DevOpenHelper(this.context, "traffic.db", null);
        daoMaster = new DaoMaster(getDatabase());
        daoSession = daoMaster.newSession();
        trafficBeanDao = daoSession.getTrafficBeanDao();
    }

    public static TrafficDatabase getInstance(final Context context) {
        // Double-checked locking creates the instance once, and the context passed on later calls
        // is ignored.
        if (instance == null) {
            synchronized (TrafficDatabase.class) {
                if (instance == null) {
                    instance = new TrafficDatabase(context);
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        trafficBeanDao.deleteAll();
    }

    public final SQLiteDatabase getDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, "traffic.db", null);
        }
        return openHelper.getWritableDatabase();
    }

    public long insertTraffic(PackageTraffic traffic) {
        // insertOrReplace overwrites the row with the same key instead of adding a duplicate.
        return trafficBeanDao.insertOrReplace(traffic);
    }

    public PackageTraffic queryByPackageName(String packageName) {
        // unique() gives null when no row has this package name.
        return trafficBeanDao.queryBuilder()
                .where(TrafficBeanDao.Properties.PackageName.eq(packageName))
                .build()
                .unique();
    }

}
