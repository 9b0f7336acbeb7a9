/*
 * Opens the SQLite file ut.db, version 2, which holds one log table, and shares a single writable
 * connection among callers by reference counting. getWritableDatabase opens the connection lazily
 * and counts each caller. release counts down and, at zero, schedules DatabaseCloser on
 * TaskScheduler, which closes the connection only if nobody took it again in the meantime. A
 * corruption report sets the static closed flag.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class LogDatabaseHelper extends SQLiteOpenHelper {
    public static boolean closed;
    public static DatabaseErrorHandler corruptionHandler;
    public SQLiteDatabase database;
    public AtomicInteger openCount;
    public DatabaseCloser closer;
    public Future<?> closeTask;

    public LogDatabaseHelper(Context context) {
        // The static block has already run when any constructor is called, so the handler passed
        // here is never null.
        super(context, "ut.db", null, 2, corruptionHandler);
        this.openCount = new AtomicInteger();
        this.closer = new DatabaseCloser();
    }
    
    static {
        LogDatabaseHelper.closed = false;
        LogDatabaseHelper.corruptionHandler = new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase db) {
                Logger2.d("SqliteHelper", "DatabaseErrorHandler onCorruption");
                LogDatabaseHelper.closed = true;
            }
        };
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            }
            catch (Throwable t) {}
        }
    }

    // Once the last user releases the database, close it after 30 seconds
    public synchronized void release(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        schedule: {
            try {
                // For example, two callers holding the database give a count of 2. The first
                // release leaves 1 and returns, and the second leaves 0 and schedules the close.
                if (this.openCount.decrementAndGet() != 0) {
                    break schedule;
                }
                if (this.closeTask != null) {
                    // cancel(false) drops a pending close without interrupting one that is already
                    // running. scheduleReplacing gets null, so it cancels nothing itself.
                    this.closeTask.cancel(false);
                }
                this.closeTask = TaskScheduler.getInstance().scheduleReplacing(null, this.closer, 30000L);
            }
            catch (Throwable t) {}
            return;
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (this.database == null) {
                // The flag is static, so corruption seen by any instance blocks every helper whose
                // connection is not open yet. An already open connection keeps being returned.
                if (LogDatabaseHelper.closed) {
                    return null;
                }
                this.database = super.getWritableDatabase();
            }
            // A failed open is swallowed, not counted, and null is returned. release ignores null,
            // which keeps the count balanced.
            this.openCount.incrementAndGet();
        } catch (Throwable t) {
        }
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS log (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT,priority TEXT, streamId TEXT, time TEXT, content TEXT, _index TEXT )");
        }
        catch (Throwable t) {}
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA journal_mode=DELETE", (String[])null);
        }
        catch (Throwable t) {}
        this.closeCursor(cursor);
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to 2 is handled. Fresh installs get _index from onCreate's
        // schema and never reach this method.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                db.execSQL("ALTER TABLE log ADD COLUMN _index TEXT ");
            }
            catch (Throwable t) {
                Logger2.e("SqliteHelper", "DB Upgrade Error", t);
            }
        }
    }

    // Closes the database when nobody holds it any more
    public class DatabaseCloser implements Runnable {
        @Override
        public void run() {
            synchronized (LogDatabaseHelper.this) {
                try {
                    // This is rechecked under the helper's lock, so a getWritableDatabase call
                    // during the 30-second delay raises the count and the close is skipped.
                    if (LogDatabaseHelper.this.openCount.get() == 0) {
                        if (LogDatabaseHelper.this.database != null) {
                            LogDatabaseHelper.this.database.close();
                            LogDatabaseHelper.this.database = null;
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
    }
}
