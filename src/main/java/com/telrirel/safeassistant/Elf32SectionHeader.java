package com.telrirel.safeassistant;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32SectionHeader extends SectionHeaderBase {

    public Elf32SectionHeader(ElfReader reader, StorageAccessor storage, long position) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(storage.readOnly ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        long offset = position * storage.blockCount + storage.offset;
        reader.readAt(buffer, offset, 4);
        this.nameOffset = buffer.getInt() & 0xFFFFFFFFL;
        offset += 4 + 4;

        reader.readAt(buffer, offset, 4);
        this.flags = buffer.getInt() & 0xFFFFFFFFL;
        offset += 4;

        reader.readAt(buffer, offset, 4);
        this.address = buffer.getInt() & 0xFFFFFFFFL;
        offset += 4 + 4;

        reader.readAt(buffer, offset, 4);
        this.size = buffer.getInt() & 0xFFFFFFFFL;
    }
}
