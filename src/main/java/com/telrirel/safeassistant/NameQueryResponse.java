/*
 * Parses a reply to a NetBIOS name query. The question part is read as a record and nothing is
 * written, and the answer data becomes an NbtAddress in the current record slot.
 */
package com.telrirel.safeassistant;

public class NameQueryResponse extends DnsMessage {
    public String toString() {
        return new String("NameQueryResponse[" + super.toString() + ",addrEntry=" + this.resourceRecords + "]");
    }

    @Override // com.telrirel.safeassistant.DnsMessage
    public int readQuestions(byte[] bArr, int i) {
        return readRecord(bArr, i);
    }

    @Override // com.telrirel.safeassistant.DnsMessage
    public int writeQuestions(byte[] bArr, int i) {
        // A response is only ever read, so writing its questions produces zero bytes.
        return 0;
    }

    @Override // com.telrirel.safeassistant.DnsMessage
    public int readResourceRecord(byte[] dnsBuffer, int offset) {
        // A nonzero result or op code skips parsing and reports zero bytes consumed.
        if (this.resultCode != 0 || this.opCode != 0) {
            return 0;
        }
        boolean z = false;
        // The top bit of the first flag byte sets the boolean, and bits 5 and 6 give the node
        // type. For example, 0xE0 yields true and node type 3.
        if ((dnsBuffer[offset] & 128) == 128) {
            z = true;
        }
        int nodeType = (dnsBuffer[offset] & 96) >> 5;
        // The address follows the two flag bytes. An address of 0 leaves the slot null instead of
        // creating an entry.
        int address = DnsMessage.readInt(dnsBuffer, offset + 2);
        if (address != 0) {
            this.resourceRecords[this.recordIndex] = new NbtAddress(this.recordName, address, z, nodeType);
        } else {
            this.resourceRecords[this.recordIndex] = null;
        }
        // Always six bytes: two flag bytes and a four-byte address, whether or not an entry was
        // stored.
        return 6;
    }

    public NameQueryResponse() {
        this.recordName = new NetbiosName();
    }
}
