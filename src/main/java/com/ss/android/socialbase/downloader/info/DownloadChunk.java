/*
 * Models one byte range of a download and, through parent/child links, a host range split into
 * sub-ranges. A chunk is built from a Builder, a database Cursor or a Parcel, and is written back
 * through toContentValues, bindToStatement or writeToParcel. A chunk whose hostChunkIndex is -1
 * acts as a host; splitForReuse fills its child list, after which computeCurrentOffset,
 * isCompleted and getTotalDownloaded derive the host's progress from its children. The current
 * offset and host index sit in atomic holders, and the getters fall back to 0, -1 and false when a
 * constructor left a holder null.
 */
package com.ss.android.socialbase.downloader.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrirel.safeassistant.ChunkUpdater;
import com.telrirel.safeassistant.DownloadLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadChunk implements Parcelable {
    public static final String TAG = DownloadChunk.class.getSimpleName();
    public int rowId;
    public ChunkUpdater updater;
    public long startOffset;
    /**
     * Position reached so far in this range, compared against startOffset; a host with children
     * reports its progress through computeCurrentOffset instead.
     */
    public AtomicLong curOffset;
    public long endOffset;
    public long contentLength;
    public int chunkIndex;
    /**
     * -1 marks a host; a child holds its parent's chunkIndex, set by setParent.
     */
    public AtomicInteger hostChunkIndex;
    public AtomicBoolean released;
    public List<DownloadChunk> chunks;
    /**
     * Offset snapshotted by updateOldOffset; a host measures completion from it when it lies past
     * startOffset, and getRetainLength measures remaining bytes from it.
     */
    public long oldOffset;
    public DownloadChunk parent;
    /**
     * Running placeholder counter for bindToStatement, reset to 0 on each call.
     */
    public int bindIndex;

    public DownloadChunk(Builder builder) {

        // A null builder leaves every field at its default, including null atomic holders, which
        // the null-tolerant getters then read as 0, -1 or false.
        if (builder == null)
            return;
        this.rowId = Builder.getRowId(builder);
        this.startOffset = Builder.getStartOffset(builder);
        this.curOffset = new AtomicLong(Builder.getCurOffset(builder));
        this.endOffset = Builder.getEndOffset(builder);
        this.contentLength = Builder.getContentLength(builder);
        this.chunkIndex = Builder.getChunkIndex(builder);
        this.oldOffset = Builder.getOldOffset(builder);
        // A new chunk starts as a host; setParent below overwrites this with the parent's
        // chunkIndex when a host was given.
        this.hostChunkIndex = new AtomicInteger(-1);
        this.setParent(Builder.getHost(builder));
        this.released = new AtomicBoolean(false);

    }


    public DownloadChunk(Cursor cursor) {
        if (cursor == null)
            return;
        // _id, chunkIndex, startOffset and endOffset are read without a presence check, while
        // curOffset, hostChunkIndex and chunkContentLen fall back to 0, -1 and 0 when their column
        // is absent. Parent, children and oldOffset are not restored from the row.
        rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        chunkIndex = cursor.getInt(cursor.getColumnIndex("chunkIndex"));
        startOffset = cursor.getLong(cursor.getColumnIndex("startOffset"));
        int curOffsetColumnIndex = cursor.getColumnIndex("curOffset");
        if (curOffsetColumnIndex != -1) {
            curOffset = new AtomicLong(cursor.getLong(curOffsetColumnIndex));
        } else {
            curOffset = new AtomicLong(0);
        }
        endOffset = cursor.getLong(cursor.getColumnIndex("endOffset"));
        int hostChunkIndexColumnIndex = cursor.getColumnIndex("hostChunkIndex");
        if (hostChunkIndexColumnIndex != -1) {
            hostChunkIndex = new AtomicInteger(cursor.getInt(hostChunkIndexColumnIndex));
        } else {
            hostChunkIndex = new AtomicInteger(-1);
        }
        int chunkContentLenColumnIndex = cursor.getColumnIndex("chunkContentLen");
        if (chunkContentLenColumnIndex != -1) {
            contentLength = cursor.getLong(chunkContentLenColumnIndex);
        }
        released = new AtomicBoolean(false);
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", rowId);
        contentValues.put("chunkIndex", chunkIndex);
        contentValues.put("startOffset", startOffset);
        // Stores the derived offset, so a host with children persists its children's progress
        // rather than its own counter.
        contentValues.put("curOffset", computeCurrentOffset());
        contentValues.put("endOffset", endOffset);
        contentValues.put("chunkContentLen", contentLength);
        contentValues.put("hostChunkIndex", getHostChunkIndex());
        return contentValues;
    }

    public void bindToStatement(SQLiteStatement sqLiteStatement) {

        if (sqLiteStatement == null)
            return;
        bindIndex = 0;
        sqLiteStatement.clearBindings();
        // Binds placeholders 1 to 7 in the same order as the keys of toContentValues: _id,
        // chunkIndex, startOffset, curOffset, endOffset, chunkContentLen, hostChunkIndex.
        sqLiteStatement.bindLong(++bindIndex, rowId);
        sqLiteStatement.bindLong(++bindIndex, chunkIndex);
        sqLiteStatement.bindLong(++bindIndex, startOffset);
        sqLiteStatement.bindLong(++bindIndex, computeCurrentOffset());
        sqLiteStatement.bindLong(++bindIndex, endOffset);
        sqLiteStatement.bindLong(++bindIndex, contentLength);
        sqLiteStatement.bindLong(++bindIndex, getHostChunkIndex());
    }

    public DownloadChunk(Parcel source) {
        // Reads fields in exactly the order writeToParcel writes them; released, parent, children
        // and oldOffset are not carried, so released stays null and isReleased reads false.
        this.rowId = source.readInt();
        this.startOffset = source.readLong();
        this.curOffset = new AtomicLong(source.readLong());
        this.endOffset = source.readLong();
        this.contentLength = source.readLong();
        this.chunkIndex = source.readInt();
        this.hostChunkIndex = new AtomicInteger(source.readInt());
    }

    public void onFlagChanged(boolean isInQueue) {
    }

    public static final Parcelable.Creator<DownloadChunk> CREATOR = new Parcelable.Creator<DownloadChunk>() {
        @Override
        public DownloadChunk createFromParcel(Parcel source) {
            return new DownloadChunk(source);
        }

        @Override
        public DownloadChunk[] newArray(int size) {
            return new DownloadChunk[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rowId);
        dest.writeLong(startOffset);
        // Null holders are written as 0 and -1, the same defaults the getters use.
        dest.writeLong(curOffset != null ? curOffset.get() : 0);
        dest.writeLong(endOffset);
        dest.writeLong(contentLength);
        dest.writeInt(chunkIndex);
        dest.writeInt(hostChunkIndex != null ? hostChunkIndex.get() : -1);
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    /**
     * Collects values for the main constructor, which reads them through the static getters below.
     * Unset fields stay 0, and a null host leaves the built chunk a host.
     */
    public static class Builder {
        public int rowId;
        public long startOffset;
        public long curOffset;
        public long endOffset;
        public long contentLength;
        public int chunkIndex;
        public long oldOffset;
        public DownloadChunk host;

        public Builder(int rowId) {
            this.rowId = rowId;
        }

        public Builder setStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public Builder setCurOffset(long curOffset) {
            this.curOffset = curOffset;
            return this;
        }

        public Builder setEndOffset(long endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setChunkIndex(int chunkIndex) {
            this.chunkIndex = chunkIndex;
            return this;
        }

        public Builder setOldOffset(long oldOffset) {
            this.oldOffset = oldOffset;
            return this;
        }

        public Builder setHost(DownloadChunk host) {
            this.host = host;
            return this;
        }

        public DownloadChunk build() {
            return new DownloadChunk(this);

        }

        public static int getRowId(Builder builder) {
            return builder.rowId;
        }

        public static long getStartOffset(Builder builder) {
            return builder.startOffset;
        }

        public static long getCurOffset(Builder builder) {
            return builder.curOffset;
        }

        public static long getEndOffset(Builder builder) {
            return builder.endOffset;
        }

        public static long getContentLength(Builder builder) {
            return builder.contentLength;
        }

        public static int getChunkIndex(Builder builder) {
            return builder.chunkIndex;
        }

        public static long getOldOffset(Builder builder) {
            return builder.oldOffset;
        }

        public static DownloadChunk getHost(Builder builder) {
            return builder.host;
        }
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public int getHostChunkIndex() {
        return hostChunkIndex == null ? -1 : hostChunkIndex.get();
    }

    public void setHostChunkIndex(int hostChunkIndex) {
        // Creates the holder lazily when a constructor left it null.
        if (this.hostChunkIndex == null) {
            this.hostChunkIndex = new AtomicInteger(hostChunkIndex);
        } else {
            this.hostChunkIndex.set(hostChunkIndex);
        }
    }

    public boolean hasChildren() {
        return chunks != null && chunks.size() > 0;
    }

    public List<DownloadChunk> getChildren() {
        return chunks;
    }

    public void setChunks(List<DownloadChunk> chunks) {
        this.chunks = chunks;
    }

    /**
     * Linking to a parent copies the parent's chunkIndex into hostChunkIndex, which makes this
     * chunk a non-host unless that index is -1.
     */
    public void setParent(DownloadChunk parent) {
        this.parent = parent;
        if (parent != null) {
            setHostChunkIndex(parent.getChunkIndex());
        }
    }

    public void setReleased(boolean isReleased) {
        if (released == null) {
            released = new AtomicBoolean(isReleased);
        } else {
            released.set(isReleased);
        }
        // Setting the flag either way drops the updater, so splitForReuse sends it no further
        // content-length callbacks.
        updater = null;
    }

    public boolean isReleased() {
        return released == null ? false : released.get();
    }

    public void setUpdater(ChunkUpdater updater) {
        this.updater = updater;
        // Snapshots the current offset so later getRetainLength calls count only progress made
        // after the updater was attached.
        updateOldOffset();
    }

    public boolean isHost() {
        return getHostChunkIndex() == -1;
    }

    /**
     * Finds the first child of the host this chunk belongs to, which is its parent for a child and
     * itself for a host; null when that host has no children or a child has no parent.
     */
    public DownloadChunk getFirstChild() {
        DownloadChunk host = null;
        if (!isHost()) {
            host = parent;
        } else {
            host = this;
        }
        if (host != null && host.hasChildren()) {
            return host.getChildren().get(0);
        }
        return null;
    }

    /**
     * True when every non-null sibling listed before this chunk is completed; false when the
     * parent has no children.
     */
    public boolean isNextInOrder() {
        // A chunk without a parent is treated as being first in order
        if (parent == null) {
            return true;
        }
        if (!parent.hasChildren()) {
            return false;
        }

        for (int i = 0; i < parent.getChildren().size(); i++) {
            DownloadChunk siblingItem = parent.getChildren().get(i);
            if (siblingItem == null) {
                continue;
            }
            // indexOf gives -1 when this chunk is absent from the list, so no index matches and
            // the loop falls through to false.
            int chunkPosition = parent.getChildren().indexOf(this);
            if (chunkPosition > i && !siblingItem.isCompleted()) {
                return false;
            } else if (chunkPosition == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the derived current offset of the first non-null sibling after this chunk, or -1
     * when there is no parent, no later sibling, or this chunk is not in the list.
     */
    public long getNextSiblingOffset() {
        if (parent != null && parent.getChildren() != null) {
            int chunkPosition = parent.getChildren().indexOf(this);
            boolean shouldGet = false;
            for (int i = 0; i < parent.getChildren().size(); i++) {
                DownloadChunk basicDownloadChunk = parent.getChildren().get(i);
                if (basicDownloadChunk == null) {
                    continue;
                }
                if (shouldGet) {
                    return basicDownloadChunk.computeCurrentOffset();
                } else if (chunkPosition == i) {
                    shouldGet = true;
                }
            }

        }
        return -1;
    }


    /**
     * A host measures from oldOffset when it lies past startOffset; e.g. startOffset 0, oldOffset
     * 100 and contentLength 900 complete once the current offset reaches 1000.
     */
    public boolean isCompleted() {
        long startOffset = this.startOffset;
        if (isHost()) {
            if (oldOffset > this.startOffset) {
                startOffset = oldOffset;
            }
        }
        return (computeCurrentOffset() - startOffset) >= contentLength;
    }

    public int getRowId() {
        return rowId;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getCurOffset() {
        return curOffset == null ? 0 : curOffset.get();
    }

    public void setCurOffset(long offset) {
        if (curOffset != null) {
            curOffset.set(offset);
        } else {
            curOffset = new AtomicLong(offset);
        }
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * For a host with children, returns the current offset of the first incomplete child in list
     * order, or the largest child offset when all are complete. E.g. a completed child at 399 and
     * an incomplete one at 550 give 550; once the second also completes at 999, the result is 999.
     */
    public long computeCurrentOffset() {
        if (isHost() && hasChildren()) {
            long temp = 0;
            for (int i = 0; i < chunks.size(); i++) {
                DownloadChunk c = chunks.get(i);
                if (c != null) {
                    if (!c.isCompleted()) {
                        return c.getCurOffset();
                    }
                    if (temp < c.getCurOffset()) {
                        temp = c.getCurOffset();
                    }
                }
            }
            return temp;
        } else {
            return getCurOffset();
        }
    }

    /**
     * Without children this is the derived offset minus startOffset; with children it sums each
     * child's progress from its own start, e.g. children 0→400 and 400→550 give 400 + 150 = 550.
     */
    public long getTotalDownloaded() {
        long downloaded = computeCurrentOffset() - startOffset;
        if (hasChildren()) {
            downloaded = 0l;
            for (int i = 0; i < chunks.size(); i++) {
                DownloadChunk c = chunks.get(i);
                if (c != null) {
                    downloaded += (c.computeCurrentOffset() - c.getStartOffset());
                }
            }
        }
        return downloaded;
    }


    public long getEndOffset() {
        return endOffset;
    }

    public void updateOldOffset() {
        this.oldOffset = computeCurrentOffset();
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    // Remaining length relative to the old offset; when nothing was downloaded since then
    // and isMe is false, measure from the start offset instead
    public long getRetainLength(boolean isMe) {

        long curOffset = computeCurrentOffset();
        long retainLength = contentLength - (curOffset - oldOffset);
        // Example: contentLength 1000, startOffset 0, and oldOffset and current offset both 100
        // give 1000 with isMe true and 900 with isMe false; negative results are clamped to 0 on
        // return.
        if (!isMe) {
            if (curOffset == oldOffset) {
                retainLength = contentLength - (curOffset - startOffset);
            }
        }
        DownloadLogger.debug("DownloadChunk", "contentLength:" + contentLength + " curOffset:" + computeCurrentOffset() + " oldOffset:" + oldOffset + " retainLen:" + retainLength);

        return retainLength < 0 ? 0 : retainLength;
    }

    /**
     * Only a host without children is split; any other chunk gets null. The retained length after
     * the current offset is cut into divide parts, the last running to endOffset. Example:
     * startOffset 0, curOffset 100, oldOffset 0, endOffset 999, contentLength 1000, divide 3 give
     * retained 900 and part size 300, so the children cover 0–399 (current 100), 400–699 and
     * 700–999.
     */
    public List<DownloadChunk> splitForReuse(int divide, long contentLength) {
        if (isHost() && !hasChildren()) {
            List<DownloadChunk> size4Divide = new ArrayList<>();
            long newStartOffset = getCurOffset();
            long retainLen = getRetainLength(true);
            // Integer division; the last part absorbs any remainder.
            long chunkSize = retainLen / divide;
            DownloadLogger.debug(TAG, "retainLen:" + retainLen + " divideChunkForReuse chunkSize:" + chunkSize + " current host downloadChunk index:" + chunkIndex);
            for (int i = 0; i < divide; i++) {
                long chunkStart = 0;
                long chunkEnd = 0;
                long curOffset = 0;
                long contentLen = 0;
                if (i == 0) {
                    chunkStart = getStartOffset();
                    curOffset = newStartOffset;
                    chunkEnd = newStartOffset + chunkSize - 1;
                    contentLen = chunkSize;
                } else if (i == divide - 1) {
                    chunkStart = newStartOffset;
                    chunkEnd = getEndOffset();
                    curOffset = chunkStart;
                    // The last part runs to endOffset inclusive; when endOffset is not past its
                    // start, as with an endOffset of 0, it takes whatever the other parts left of
                    // the retained length.
                    contentLen = chunkEnd > curOffset ? chunkEnd - curOffset + 1 : retainLen - (divide - 1) * chunkSize;
                } else {
                    chunkStart = newStartOffset;
                    curOffset = newStartOffset;
                    chunkEnd = newStartOffset + chunkSize - 1;
                    contentLen = chunkSize;
                }

                // Children get indices -1, -2 and so on and link to this host through setHost.
                // Their oldOffset equals their starting offset, so each child's remaining length
                // begins as its full length.
                DownloadChunk build = (new DownloadChunk.Builder(rowId)).setChunkIndex(-i - 1)
                        .setStartOffset(chunkStart).setCurOffset(curOffset).setOldOffset(curOffset).setEndOffset(chunkEnd)
                        .setContentLength(contentLen) .setHost(this).build();
                DownloadLogger.debug(TAG, "divide sub chunk : " + i + " startOffset:" + chunkStart + " curOffset:" + curOffset
                        + " endOffset:" + chunkEnd + " contentLen:" + contentLen);
                size4Divide.add(build);
                newStartOffset += chunkSize;
            }
            // Sums the lengths of every child except the first.
            long reuseChunkContentLen = 0;
            for (int i = size4Divide.size() - 1; i > 0; i--) {
                DownloadChunk downloadChunk = size4Divide.get(i);
                if (downloadChunk != null) {
                    reuseChunkContentLen += downloadChunk.getContentLength();
                }
            }
            DownloadLogger.debug(TAG, "reuseChunkContentLen:" + reuseChunkContentLen);
            DownloadChunk downloadChunk = size4Divide.get(0);
            if (downloadChunk != null) {
                // The first child absorbs every byte of the host range not given to the others,
                // including bytes before curOffset. With endOffset 0 the range length comes from
                // the contentLength argument. In the example that is 1000 - 600 = 400, covering
                // 0–399.
                downloadChunk.setContentLength((getEndOffset() == 0 ? contentLength - getStartOffset() : getEndOffset() - getStartOffset() + 1) - reuseChunkContentLen);
                // The first child takes over the host's own chunkIndex in place of -1.
                downloadChunk.setChunkIndex(chunkIndex);
                ChunkUpdater _updater = updater;
                if (_updater != null) {
                    // Reports the first child's end and the host length minus the other children's
                    // lengths: 399 and 400 in the example.
                    _updater.updateChunkContentLength(downloadChunk.getEndOffset(), getContentLength() - reuseChunkContentLen);
                }
            }
            // Stored as this host's children, so computeCurrentOffset, isNextInOrder and
            // getTotalDownloaded work from the children from here on.
            setChunks(size4Divide);
            return size4Divide;
        }
        return null;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }
}
