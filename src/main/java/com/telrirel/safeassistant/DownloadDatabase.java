/*
 * Persists c records in a "downloader" table and b records in a "downloadChunk" table of one
 * SQLite database held in a static field, which ensureDatabase opens lazily together with cached
 * statements for both tables. Most writers open the database on the calling thread and then hand
 * the write to DownloadGlobals.runAsync, so callers return before the row changes. Several such
 * jobs may run at once, so each shared SQLiteStatement is locked while it is bound and executed. A
 * restore runs on the database executor: onDownloadDetails reads every task row, sorts rows into
 * discarded and re-keyed sets, rewrites them in one transaction through replaceTasks, filters the
 * result and passes maps to the DownloadCallback. Many overridden query methods only queue a
 * status update and return null.
 */
package com.telrirel.safeassistant;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Acts both as the store and as the DownloadDetailListener that performs the restore; isEmpty
 * reports the degraded flag that a completed recovery sets.
 */
public class DownloadDatabase extends DownloadStoreBase implements DownloadDetailListener {
   /**
    * Static and shared by every instance; volatile so the double-checked locking in ensureDatabase
    * publishes the opened database to other threads.
    */
   public static volatile SQLiteDatabase database = null;
   /**
    * Receives the restored maps in notifyListener; while null, restore results are built and then
    * dropped.
    */
   public DownloadCallback callback = null;
   public StatementCache chunkTable;
   /**
    * Becomes true only after a non-null RecoveryHandler has run at the end of a restore; isEmpty
    * returns it.
    */
   public volatile boolean degraded;
   public StatementCache taskTable;

   /**
    * Builds a store without starting a restore.
    */
   public DownloadDatabase() {
      this(false);
   }

   /**
    * With restore true, degraded is reset and restoreAllTasks queues a full read on the database
    * executor; with false nothing is read and degraded keeps its default of false.
    */
   public DownloadDatabase(boolean restore) {
      if (!restore) {
         return;
      }
      this.degraded = false;
      this.restoreAllTasks();
   }

   public static SQLiteDatabase getDatabase() {
      return database;
   }

   /**
    * Opens the database if needed and queues the insert; when the database or the task statement
    * cache is missing it does nothing, and errors inside the job are only printed.
    */
   public final void insertTaskAsync(final c info) {
      this.ensureDatabase();
      if (database != null && this.taskTable != null) {
         DownloadGlobals.runAsync(new Runnable() {
            @Override
            public void run() {
               try {
                  bindTaskInsert(info, taskTable.getInsertStatement());
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
         });
      }
   }

   /**
    * Same pattern as insertTaskAsync but with the chunk statement cache; no existence check is
    * made before the insert.
    */
   @Override
   public void saveChunk(final b chunk) {
      this.ensureDatabase();
      if (database != null && this.chunkTable != null) {
         DownloadGlobals.runAsync(new Runnable() {
            @Override
            public void run() {
               try {
                  SQLiteStatement statement = chunkTable.getInsertStatement();
                  bindChunkInsert(chunk, statement);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
         });
      }
   }

   /**
    * Synchronized so that, for concurrent callers on this instance, the existence check and the
    * write that depends on it do not interleave. A new key goes through the asynchronous insert,
    * while an existing key is updated synchronously on the calling thread.
    */
   public final synchronized void saveTask(c info) {
      if (info == null) {
         return;
      }
      try {
         if (!this.taskExists(info.o000o0o0())) {
            this.insertTaskAsync(info);
         } else {
            StatementCache table = this.taskTable;
            if (table == null) {
               return;
            }
            try {
               // bindTaskUpdate binds the key after the columns, so the cached update statement
               // must end with the key placeholder.
               this.bindTaskUpdate(info, table.getUpdateStatement());
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Delegates to saveChunk, so an update is issued as another insert.
    */
   @Override
   public void updateChunk(b chunk) {
      this.saveChunk(chunk);
   }

   /**
    * Schedules the restore on the database executor and returns at once; results reach the caller
    * only through notifyListener. If no executor is available the job never runs and the callback
    * is never invoked.
    */
   @Override
   public void onDownloadDetails(final SparseArray<c> infoArray, final SparseArray<List<b>> chunkArray, final RecoveryHandler handler) {
      try {
         Runnable task = new Runnable() {
            @Override
            public void run() {
               // When the database cannot be opened the job returns here, before notifyListener,
               // so the callback does not fire at all.
               ensureDatabase();
               if (DownloadDatabase.getDatabase() == null) {
                  return;
               }

               // Null arrays are replaced by fresh ones, so restoreAllTasks, which passes nulls,
               // still builds and delivers results; infos and chunks are never null after these
               // lines.
               SparseArray<c> infos = infoArray == null ? new SparseArray<c>() : infoArray;
               SparseArray<List<b>> chunks = chunkArray == null ? new SparseArray<List<b>>() : chunkArray;
               // Without a dependency every resolved id is 0. For example a row stored under 42
               // then resolves to 0, is re-keyed to 0 and is recorded in changedInfos under 42.
               DownloadDispatcher2 dependency = DownloadGlobals.getHttpDependency();
               // tasks whose id was recomputed, keyed by their stored id
               SparseArray<c> changedInfos = new SparseArray<>();
               List<Integer> invalidIds = new ArrayList<>();
               List<c> invalidInfos = new ArrayList<>();
               Cursor cursor = null;
               try {
                  cursor = DownloadDatabase.getDatabase().rawQuery("SELECT * FROM downloader", null);
                  while (cursor.moveToNext()) {
                     c info = new c(cursor);
                     // When o000Ooo() is true, o000OOoO(-5) is applied before any validity check.
                     if (info.o000Ooo()) {
                        info.o000OOoO(-5);
                     }

                     boolean invalid;
                     // A row is discarded outright when either o00oOoo() or o000oo00() is empty.
                     if (!TextUtils.isEmpty(info.o00oOoo()) && !TextUtils.isEmpty(info.o000oo00())) {
                        // oo0o0O0() equal to 1 together with o00000O() at most 0 marks the row
                        // invalid; otherwise o0000oOO() is called unless oo0o0O0() is -3 or 11 or
                        // o0000oo0() is true.
                        if (info.oo0o0O0() == 1 && info.o00000O() <= 0L) {
                           invalid = true;
                        } else {
                           if (info.oo0o0O0() != -3 && info.oo0o0O0() != 11 && !info.o0000oo0()) {
                              info.o0000oOO();
                           }
                           invalid = false;
                        }

                        // This runs after the -3/11 check above, so that check still saw the value
                        // 11.
                        if (info.oo0o0O0() == 11) {
                           info.o000OOoO(-5);
                        }

                        // Whether FeatureSwitch flag 33554432 is set decides between discarding a
                        // row that isInvalidTask matches and keeping it after calling o0000oOo().
                        if (NetworkUtils.isInvalidTask(info.oo0o0O0(), info.o00oOoo(), info.o000oo00())) {
                           if (!FeatureSwitch.hasFlag(33554432)) {
                              info.o0000oOo();
                           } else {
                              invalid = true;
                           }
                        }
                     } else {
                        invalid = true;
                     }

                     // Both the key and the object are kept, because replaceTasks deletes by one
                     // list or the other depending on a setting, and cleanupTaskFiles needs the
                     // objects.
                     if (invalid) {
                        invalidIds.add(info.o000o0o0());
                        invalidInfos.add(info);
                        continue;
                     }

                     int storedId = info.o000o0o0();
                     int resolvedId;
                     if (dependency != null) {
                        resolvedId = dependency.resolveId(info.o000oooO(), info.o00oOoo());
                     } else {
                        resolvedId = 0;
                     }
                     // The object is stored under its old key so that replaceTasks can delete the
                     // old row and move its chunks.
                     if (resolvedId != storedId) {
                        info.o000ooO(resolvedId);
                        changedInfos.put(storedId, info);
                     }

                     // Locked because the caller's array may be read by other threads while rows
                     // are added.
                     if (infos != null) {
                        synchronized (infos) {
                           infos.put(info.o000o0o0(), info);
                        }
                     }
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               } finally {
                  // Runs even if the query failed partway, so rows read before the failure are
                  // still cleaned up and rewritten. The cursor is closed before replaceTasks opens
                  // its transaction, and files are deleted before the rows are.
                  NetworkUtils.closeQuietly(cursor);
                  cleanupTaskFiles(invalidInfos);
                  replaceTasks(invalidInfos, invalidIds, changedInfos, infos, chunks);
                  try {
                     if (infos != null) {
                        synchronized (infos) {
                           // drop tasks whose chunk progress does not check out
                           List<Integer> removedIds = new ArrayList<>();
                           // Entries with key 0 are always kept, for example tasks re-keyed to 0
                           // when no dependency exists. Other entries are dropped along with their
                           // chunks when o0000ooO() is false, except that with flag 8192 set those
                           // whose oo0o0O0() is -3 are kept too.
                           for (int i = 0; i < infos.size(); i++) {
                              int key = infos.keyAt(i);
                              if (key != 0) {
                                 c info = infos.get(key);
                                 if (FeatureSwitch.hasFlag(8192)) {
                                    if (info != null && !info.o0000ooO() && info.oo0o0O0() != -3) {
                                       removedIds.add(info.o000o0o0());
                                       chunks.remove(info.o000o0o0());
                                    }
                                 } else if (info != null && !info.o0000ooO()) {
                                    removedIds.add(info.o000o0o0());
                                    chunks.remove(info.o000o0o0());
                                 }
                              }
                           }
                           // Removal is deferred until after the index loop, since removing
                           // entries during it would shift the indexes still being visited.
                           for (Integer id : removedIds) {
                              infos.remove(id);
                           }
                        }
                     }
                  } catch (Throwable e) {
                     e.printStackTrace();
                  } finally {
                     // restoreAllTasks passes a null handler, so a restore started from the
                     // constructor never sets degraded.
                     if (handler != null) {
                        handler.recover();
                        degraded = true;
                     }
                     // Called from the innermost finally, so the callback fires even after errors,
                     // with whatever entries survived.
                     notifyListener(infos, chunks);
                  }
               }
            }
         };
         Executor executor = DownloadGlobals.getDbExecutor();
         if (executor != null) {
            executor.execute(task);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   @Override
   public void setCallback(DownloadCallback callback) {
      this.callback = callback;
   }

   @Override
   public void restoreAllTasks() {
      this.onDownloadDetails(null, null, null);
   }

   /**
    * Returns the first row with a matching _id, or null when the database cannot be opened, no row
    * matches or the query throws; callers such as taskExists cannot tell a failure from absence.
    */
   @Override
   public c queryInfoById(int id) {
      this.ensureDatabase();
      if (database != null) {
         Cursor cursor = null;
         try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloader", "_id"), new String[]{Integer.toString(id)});
            if (cursor.moveToNext()) {
               return new c(cursor);
            }
         } catch (Throwable e) {
            e.printStackTrace();
         } finally {
            NetworkUtils.closeQuietly(cursor);
         }
      }
      return null;
   }

   /**
    * Returns every chunk row stored under the id. If the query throws, the rows read so far are
    * still returned, and the list is empty when the database is unavailable.
    */
   @Override
   public List<b> queryChunks(int id) {
      List<b> chunks = new ArrayList<>();
      this.ensureDatabase();
      if (database == null) {
         return chunks;
      } else {
         Cursor cursor = null;

         try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloadChunk", "_id"), new String[]{Integer.toString(id)});

            while (cursor.moveToNext()) {
               chunks.add(new b(cursor));
            }
         } catch (Throwable e) {
            e.printStackTrace();
            return chunks;
         } finally {
            NetworkUtils.closeQuietly(cursor);
         }

         return chunks;
      }
   }

   /**
    * Queues execution of the chunk table's delete statement with the id as its only parameter;
    * nothing happens when the chunk statement cache is missing.
    */
   @Override
   public void removeInfoById(final int id) {
      this.ensureDatabase();
      if (database != null && this.chunkTable != null) {
         DownloadGlobals.runAsync(new Runnable() {
            @Override
            public void run() {
               try {
                  SQLiteStatement statement = chunkTable.getDeleteStatement();
                  deleteById(id, statement);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
         });
      }
   }

   /**
    * Synchronously runs the task table's delete statement for the id. deleteById catches its own
    * errors, so true means only that the delete was attempted, not that a row existed or was
    * removed.
    */
   @Override
   public boolean hasInfo(int id) {
      this.ensureDatabase();
      if (database != null) {
         StatementCache table = this.taskTable;
         if (table != null) {
            try {
               this.deleteById(id, table.getDeleteStatement());
               return true;
            } catch (Throwable e) {
               e.printStackTrace();
               return false;
            }
         }
      }
      return false;
   }

   /**
    * Double-checked locking on the class: database is assigned before both statement caches are
    * built, so a thread that sees a non-null database may still find those fields null, which is
    * why writers check them. If opening throws, database stays null and the next call tries again.
    */
   public final void ensureDatabase() {
      if (database == null) {
         synchronized (DownloadDatabase.class) {
            if (database == null) {
               try {
                  database = DatabaseHolder.getInstance().getWritableDatabase();
                  this.taskTable = new StatementCache(database, "downloader", TableSchema.taskColumns, TableSchema.taskKeyColumns);
                  this.chunkTable = new StatementCache(database, "downloadChunk", TableSchema.chunkColumns, TableSchema.chunkKeyColumns);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   /**
    * Queues status 5 and isFirstDownload 0 for the row and returns null at once; nothing is
    * queried.
    */
   @Override
   public c queryInfoByCode(int id) {
      ContentValues values = new ContentValues();
      values.put("status", 5);
      values.put("isFirstDownload", 0);
      this.updateTask(id, values);
      return null;
   }

   /**
    * Queues status 1 for the row and returns null.
    */
   @Override
   public c queryInfoByFlag(int id) {
      ContentValues values = new ContentValues();
      values.put("status", 1);
      this.updateTask(id, values);
      return null;
   }

   /**
    * Queues status -7 for the row and returns null.
    */
   @Override
   public c queryInfoByPriority(int id) {
      ContentValues values = new ContentValues();
      values.put("status", -7);
      this.updateTask(id, values);
      return null;
   }

   /**
    * Oooo0 binds the statement, then o000o0o0() is bound at parameter oooo00o() + 1. The lock on
    * the statement stops another thread from rebinding it between binding and execute.
    */
   public final void bindTaskUpdate(c info, SQLiteStatement statement) {
      if (info != null && statement != null) {
         try {
            synchronized (statement) {
               info.Oooo0(statement);
               statement.bindLong(info.oooo00o() + 1, info.o000o0o0());
               statement.execute();
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Binding and executeInsert share one lock on the statement, so concurrent chunk inserts
    * through the shared statement cannot mix their parameters.
    */
   public final void bindChunkInsert(b chunk, SQLiteStatement statement) {
      if (chunk != null && statement != null) {
         try {
            synchronized (statement) {
               chunk.OooOO0(statement);
               statement.executeInsert();
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Same locking as bindChunkInsert, used by the queued task insert.
    */
   public final void bindTaskInsert(c info, SQLiteStatement statement) {
      if (info != null && statement != null) {
         try {
            synchronized (statement) {
               info.Oooo0(statement);
               statement.executeInsert();
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Uses the static database without a null check; updateTask confirms it before queuing this
    * call, and any exception is printed.
    */
   public final void updateTaskRow(int id, ContentValues values) {
      try {
         // give the database a short while if this thread still holds its lock
         int retries = 10;
         // Starting from 10, the pre-decrement allows at most ten sleeps of 5 ms, about 50 ms,
         // after which the update runs whether or not the lock is still held.
         while (database.isDbLockedByCurrentThread() && --retries >= 0) {
            try {
               Thread.sleep(5L);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
         try {
            database.update("downloader", values, "_id = ? ", new String[]{String.valueOf(id)});
         } catch (Throwable e) {
            e.printStackTrace();
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * No null check: clearAll relies on clear having confirmed the database before queuing it, and
    * replaceTasks checks it first.
    */
   public final void beginTransaction() {
      database.beginTransaction();
   }

   /**
    * Ends a transaction only when one is open, so finally blocks can call it even when
    * beginTransaction threw. SQLite commits only if setTransactionSuccessful was called first and
    * rolls back otherwise.
    */
   public final void endTransaction() {
      try {
         if (database != null && database.inTransaction()) {
            database.endTransaction();
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Both deletes share one transaction: either both tables are emptied, or an exception before
    * setTransactionSuccessful rolls both back.
    */
   public final synchronized void clearAll() {
      try {
         this.beginTransaction();
         database.delete("downloader", null, null);
         database.delete("downloadChunk", null, null);
         database.setTransactionSuccessful();
      } catch (Throwable e) {
         e.printStackTrace();
      } finally {
         this.endTransaction();
      }
   }

   /**
    * The statement serves only as a lock shared with other users of the chunk update statement;
    * the write itself goes through database.update, matching id, chunkIndex and hostChunkIndex.
    */
   public final void updateHostChunkOffset(int id, int chunkIndex, int hostChunkIndex, long offset, SQLiteStatement statement) {
      try {
         synchronized (statement) {
            ContentValues values = new ContentValues();
            values.put("curOffset", offset);
            database.update("downloadChunk", values, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex), Integer.toString(hostChunkIndex)});
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Same locking as updateHostChunkOffset; rewrites chunkIndex for the row matching all three
    * keys.
    */
   public final void updateChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex, SQLiteStatement statement) {
      try {
         synchronized (statement) {
            ContentValues values = new ContentValues();
            values.put("chunkIndex", newChunkIndex);
            database.update("downloadChunk", values, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex), Integer.toString(hostChunkIndex)});
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Converts both arrays into HashMaps before calling the listener; any exception, including one
    * thrown by the callback, is discarded.
    */
   public void notifyListener(SparseArray<c> infos, SparseArray<List<b>> chunks) {
      try {
         HashMap infoMap = NetworkUtils.sparseArrayToMap(infos);
         HashMap chunkMap = NetworkUtils.sparseArrayToMap(chunks);
         DownloadCallback listener = this.callback;
         if (listener != null) {
            listener.onDetails(infoMap, chunkMap);
         }
      } catch (Throwable e) {
      }
   }

   /**
    * size can never be negative, so only the database check gates the work.
    */
   public final void replaceTasks(List<c> invalidInfos, List<Integer> invalidIds, SparseArray<c> changedInfos, SparseArray<c> infos, SparseArray<List<b>> chunks) {
      int size = changedInfos.size();
      if (size >= 0 && database != null) {
         // Invalid-row deletion, re-keying and chunk loading run in one transaction, so they
         // commit together or roll back together.
         synchronized (database) {
            try {
               this.beginTransaction();
               if (!invalidInfos.isEmpty()) {
                  // The setting "clear_invalid_task_error" picks the delete path: true builds
                  // arguments from the objects and matches _id cast to text, while false uses the
                  // collected ids.
                  if (SettingsStore.getInstance().getBoolean("clear_invalid_task_error")) {
                     String[] args = new String[invalidInfos.size()];
                     for (int i = 0; i < invalidInfos.size(); i++) {
                        args[i] = String.valueOf(invalidInfos.get(i).o000o0o0());
                     }
                     // one placeholder per invalid task
                     String where = "CAST(_id AS TEXT) IN (" + new String(new char[invalidInfos.size() - 1]).replace("\0", "?,") + "?)";
                     database.delete("downloader", where, args);
                     database.delete("downloadChunk", where, args);
                  } else {
                     String[] args = new String[invalidIds.size()];
                     for (int i = 0; i < args.length; i++) {
                        args[i] = String.valueOf(invalidIds.get(i));
                     }
                     // invalidIds and invalidInfos are filled together, so both paths bind the
                     // same count. For two ids this builds "_id IN (?, ?)".
                     String where = "_id IN (" + TextUtils.join(", ", Collections.nCopies(args.length, "?")) + ")";
                     database.delete("downloader", where, args);
                     database.delete("downloadChunk", where, args);
                  }
               }

               // store tasks under their recomputed ids
               for (int i = 0; i < size; i++) {
                  int key = changedInfos.keyAt(i);
                  c info = changedInfos.get(key);
                  // The row under the old key is deleted, then o000Oooo() is inserted, so the row
                  // now carries the recomputed key.
                  database.delete("downloader", "_id = ?", new String[]{String.valueOf(key)});
                  database.insert("downloader", null, info.o000Oooo());
                  // Chunks move only when o000Oo0() is above 1: they are read under the old key,
                  // deleted, given the new key by OooOOOo and inserted again.
                  if (info.o000Oo0() > 1) {
                     List<b> chunkList = this.queryChunks(key);
                     if (chunkList.size() > 0) {
                        database.delete("downloadChunk", "_id = ?", new String[]{String.valueOf(key)});
                        for (b chunk : chunkList) {
                           chunk.OooOOOo(info.o000o0o0());
                           database.insert("downloadChunk", null, chunk.OooO0O0());
                        }
                     }
                  }
               }

               // For each surviving task, its chunks are read under the current key, and any
               // non-empty list replaces what the caller passed for that key.
               if (infos != null && chunks != null) {
                  synchronized (infos) {
                     int count = infos.size();
                     for (int i = 0; i < count; i++) {
                        int id = infos.valueAt(i).o000o0o0();
                        List<b> chunkList = NetworkUtils.toSafeList(this.queryChunks(id));
                        if (chunkList != null && chunkList.size() > 0) {
                           chunks.put(id, chunkList);
                        }
                     }
                  }
               }
               // Reached only when every step above succeeded; otherwise endTransaction rolls
               // back.
               database.setTransactionSuccessful();
            } catch (Throwable e) {
               e.printStackTrace();
            } finally {
               this.endTransaction();
            }
         }
      }
   }

   /**
    * The where clause ignores hostChunkIndex, so every row with this id and chunkIndex gets the
    * new offset.
    */
   public final void updateChunkOffset(int id, int chunkIndex, long offset, SQLiteStatement statement) {
      try {
         synchronized (statement) {
            ContentValues values = new ContentValues();
            values.put("curOffset", offset);
            database.update("downloadChunk", values, "_id = ? AND chunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex)});
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Checks the database on the calling thread and then queues the update; the queued job does not
    * check again.
    */
   public final void updateTask(final int id, final ContentValues values) {
      this.ensureDatabase();
      if (database == null) {
         return;
      }

      DownloadGlobals.runAsync(new Runnable() {
         @Override
         public void run() {
            updateTaskRow(id, values);
         }
      });
   }

   /**
    * The key is always bound to parameter 1, so every statement passed here must take the id as
    * its sole or first parameter.
    */
   public final void deleteById(int id, SQLiteStatement statement) {
      if (statement == null) {
         return;
      }
      try {
         synchronized (statement) {
            statement.bindLong(1, id);
            statement.execute();
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Deletes files only for tasks whose o000O0oo() is true; an exception stops the loop and is
    * discarded.
    */
   public final void cleanupTaskFiles(List<c> infos) {
      if (infos == null) {
         return;
      }

      try {
         for (c info : infos) {
            if (info != null && info.o000O0oo()) {
               NetworkUtils.deleteDownloadFiles(info);
            }
         }
      } catch (Throwable e) {
      }
   }

   /**
    * Queues status -2 and the byte count, then returns null.
    */
   @Override
   public c queryInfoByIdAndSize(int id, long bytes) {
      ContentValues values = new ContentValues();
      values.put("status", -2);
      values.put("curBytes", bytes);
      this.updateTask(id, values);
      return null;
   }

   /**
    * Any failure counts as absent, so saveTask then takes the insert path.
    */
   @Override
   public boolean taskExists(int id) {
      try {
         return this.queryInfoById(id) != null;
      } catch (Throwable e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Queues status -4 and the byte count, then returns null.
    */
   @Override
   public c queryInfoByIdAndLength(int id, long bytes) {
      ContentValues values = new ContentValues();
      values.put("status", -4);
      values.put("curBytes", bytes);
      this.updateTask(id, values);
      return null;
   }

   /**
    * The cursor is advanced once with if rather than a loop, so the list holds at most one row
    * even when several share the URL.
    */
   @Override
   public List<c> queryInfoByUrl(String url) {
      this.ensureDatabase();
      List<c> infos = new ArrayList<>();
      if (database != null) {
         Cursor cursor = null;
         try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloader", "url"), new String[]{url});
            if (cursor.moveToNext()) {
               infos.add(new c(cursor));
            }
         } catch (Throwable e) {
            e.printStackTrace();
         } finally {
            NetworkUtils.closeQuietly(cursor);
         }
      }
      return infos;
   }

   /**
    * The queued job deletes the task row synchronously through hasInfo and then queues the chunk
    * delete as another job; true is returned before either runs.
    */
   @Override
   public boolean deleteTask(final int id) {
      DownloadGlobals.runAsync(new Runnable() {
         @Override
         public void run() {
            hasInfo(id);
            removeInfoById(id);
         }
      });
      return true;
   }

   /**
    * Confirms the database and then queues clearAll, which empties both tables in one transaction.
    */
   @Override
   public void clear() {
      this.ensureDatabase();
      if (database == null) {
         return;
      }

      DownloadGlobals.runAsync(new Runnable() {
         @Override
         public void run() {
            clearAll();
         }
      });
   }

   /**
    * Queues status -3 and the byte count and clears both first-run flags, then returns null.
    */
   @Override
   public c queryInfoByIdAndOffset(int id, long bytes) {
      ContentValues values = new ContentValues();
      values.put("status", -3);
      values.put("curBytes", bytes);
      values.put("isFirstDownload", 0);
      values.put("isFirstSuccess", 0);
      this.updateTask(id, values);
      return null;
   }

   /**
    * isFirstDownload is cleared only for a positive count; with 0 bytes only status -1 and
    * curBytes are written.
    */
   @Override
   public c queryInfoByIdAndTime(int id, long bytes) {
      ContentValues values = new ContentValues();
      values.put("status", -1);
      values.put("curBytes", bytes);
      if (bytes > 0L) {
         values.put("isFirstDownload", 0);
      }

      this.updateTask(id, values);
      return null;
   }

   /**
    * Id 0, a negative chunkIndex or a negative offset is rejected on the calling thread and
    * nothing is queued.
    */
   @Override
   public void updateChunkBytes(final int id, final int chunkIndex, final long offset) {
      this.ensureDatabase();
      if (id != 0 && chunkIndex >= 0 && offset >= 0L && database != null && this.chunkTable != null) {
         DownloadGlobals.runAsync(new Runnable() {
            @Override
            public void run() {
               try {
                  SQLiteStatement statement = chunkTable.getUpdateStatement();
                  updateChunkOffset(id, chunkIndex, offset, statement);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
         });
      }
   }

   /**
    * The same checks as updateChunkBytes plus a non-negative hostChunkIndex; the offset is written
    * only to the row matching all three keys.
    */
   @Override
   public void updateChunkProgress(final int id, final int chunkIndex, final int hostChunkIndex, final long offset) {
      this.ensureDatabase();
      if (id != 0 && chunkIndex >= 0 && hostChunkIndex >= 0 && offset >= 0L && database != null && this.chunkTable != null) {
         DownloadGlobals.runAsync(new Runnable() {
            @Override
            public void run() {
               try {
                  SQLiteStatement statement = chunkTable.getUpdateStatement();
                  updateHostChunkOffset(id, chunkIndex, hostChunkIndex, offset, statement);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
         });
      }
   }

   /**
    * The delete and each insert are queued as separate jobs, so their order on the database
    * follows how DownloadGlobals.runAsync schedules them. When OooOo() is true, the children from
    * OooOoO0() are saved after their parent.
    */
   @Override
   public void replaceChunks(int id, List<b> chunks) {
      try {
         this.removeInfoById(id);
         if (chunks != null) {
            for (b chunk : chunks) {
               if (chunk == null) {
                  continue;
               }
               this.saveChunk(chunk);
               if (chunk.OooOo()) {
                  for (b child : chunk.OooOoO0()) {
                     this.saveChunk(child);
                  }
               }
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   @Override
   public boolean isEmpty() {
      return this.degraded;
   }

   /**
    * Skipped when the new index equals the old or is negative; chunkIndex itself is not
    * range-checked.
    */
   @Override
   public void updateChunkState(final int id, final int chunkIndex, final int hostChunkIndex, final int newChunkIndex) {
      this.ensureDatabase();
      if (id != 0 && hostChunkIndex >= 0 && newChunkIndex != chunkIndex && newChunkIndex >= 0 && database != null && this.chunkTable != null) {
         DownloadGlobals.runAsync(new Runnable() {
            @Override
            public void run() {
               try {
                  SQLiteStatement statement = chunkTable.getUpdateStatement();
                  updateChunkIndex(id, chunkIndex, hostChunkIndex, newChunkIndex, statement);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
         });
      }
   }

   /**
    * Unlike the other setters this writes synchronously on the calling thread, after the same wait
    * of at most ten 5 ms sleeps, and stores only chunkCount.
    */
   @Override
   public c queryInfoByIdAndStatus(int id, int chunkCount) {
      this.ensureDatabase();
      if (database == null) {
         return null;
      }
      try {
         int retries = 10;
         while (database.isDbLockedByCurrentThread() && --retries >= 0) {
            try {
               Thread.sleep(5L);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
         ContentValues values = new ContentValues();
         values.put("chunkCount", chunkCount);
         database.update("downloader", values, "_id = ? ", new String[]{Integer.toString(id)});
      } catch (Throwable e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Queues saveTask for the object; true means only that the job was queued.
    */
   @Override
   public boolean removeInfo(final c info) {
      this.ensureDatabase();
      if (info != null && database != null) {
         DownloadGlobals.runAsync(new Runnable() {
            @Override
            public void run() {
               saveTask(info);
            }
         });
         return true;
      }

      return false;
   }

   /**
    * Queues status 3, totalBytes and eTag; name is written only when non-empty, so an empty name
    * keeps the stored one.
    */
   @Override
   public c queryInfoByFields(int id, long totalBytes, String eTag, String name) {
      ContentValues values = new ContentValues();
      values.put("status", 3);
      values.put("totalBytes", totalBytes);
      values.put("eTag", eTag);
      if (!TextUtils.isEmpty(name)) {
         values.put("name", name);
      }

      this.updateTask(id, values);
      return null;
   }

   /**
    * Queues status 4 and the byte count, then returns null.
    */
   @Override
   public c queryInfoByIdAndLengthStatus(int id, long bytes) {
      ContentValues values = new ContentValues();
      values.put("status", 4);
      values.put("curBytes", bytes);
      this.updateTask(id, values);
      return null;
   }

   /**
    * Does nothing; task rows are written through saveTask, removeInfo and insertTaskAsync.
    */
   @Override
   public void saveInfo(c info) {
   }

   /**
    * Does nothing; chunk rows are written through saveChunk and replaceChunks.
    */
   @Override
   public void saveChunks(int id, List<b> chunks) {
   }

   /**
    * These lookups return null rather than an empty list, so callers must handle null.
    */
   @Override
   public List<c> queryInfoByName(String value) {
      return null;
   }

   @Override
   public List<c> queryInfosByKey(String value) {
      return null;
   }

   @Override
   public List<c> queryInfosByTag(String value) {
      return null;
   }

   /**
    * Always false; the queued jobs are not tracked.
    */
   @Override
   public boolean hasPendingWork() {
      return false;
   }

   /**
    * Always null; no lookup is made.
    */
   @Override
   public c queryInfoByIndex(int id) {
      return null;
   }
}
