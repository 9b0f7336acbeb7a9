/*
 * Abstracts storage of LogRecord rows: typed queries with a limit, batch insert and delete, column
 * update, clearing, trimming and counting.
 */
package com.telrirel.safeassistant;

import java.util.List;

public interface EventStore {
    List<LogRecord> queryByType(String type, int limit);
    int insertBatch(List<LogRecord> records);
    boolean deleteBatch(List<LogRecord> records);
    void updateField(String column, String value);
    void clear();
    void deleteOlder(int count);
    int count();
}
