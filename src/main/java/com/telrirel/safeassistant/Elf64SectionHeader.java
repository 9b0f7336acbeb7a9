package com.telrirel.safeassistant;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64SectionHeader extends SectionHeaderBase {

    public Elf64SectionHeader(ElfReader reader, StorageAccessor storage, long position) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(storage.readOnly ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        long offset = position * storage.blockCount + storage.offset;
        reader.readAt(buffer, offset, 4);
        this.nameOffset = buffer.getInt() & 0xFFFFFFFFL;
        offset += 8;

        reader.readAt(buffer, offset, 8);
        this.flags = buffer.getLong();
        offset += 8;

        reader.readAt(buffer, offset, 8);
        this.address = buffer.getLong();
        offset += 8 + 8;

        reader.readAt(buffer, offset, 8);
        this.size = buffer.getLong();
    }
}
