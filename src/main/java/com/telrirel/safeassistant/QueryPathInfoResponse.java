/*
 * Parses the data section of a path-information reply into one of two DownloadProgress views,
 * chosen by the info level given at construction. readDataWireFormat dispatches to parseBasicInfo
 * or parseStandardInfo, which read fixed-width fields and store the result in info.
 */
package com.telrirel.safeassistant;

import java.util.Date;

public class QueryPathInfoResponse extends Trans2Response
{
	public int infoLevel;
	/**
	 * Set by whichever parser ran, and null until readDataWireFormat handles level 257 or 258.
	 */
	public DownloadProgress info;

	public QueryPathInfoResponse(int infoLevel)
	{
		this.infoLevel = infoLevel;
	}

	@Override
	public int readDataWireFormat(byte[] buffer, int bufferIndex, int len)
	{
		int start = bufferIndex;

		// Only levels 257 and 258 are parsed; any other level consumes 0 bytes and leaves info
		// unchanged.
		switch (infoLevel)
		{
		case 257:
			bufferIndex += parseBasicInfo(buffer, bufferIndex);
			break;
		case 258:
			bufferIndex += parseStandardInfo(buffer, bufferIndex);
			break;
		}

		return bufferIndex - start;
	}

	public int parseBasicInfo(byte[] buffer, int bufferIndex)
	{
		// Four 8-byte times plus a 2-byte attribute field, so the method returns 34.
		int start = bufferIndex;
		BasicInfo info = new BasicInfo();

		info.createTime = SmbPacket.readTime(buffer, bufferIndex);
		bufferIndex += 8;
		info.lastAccessTime = SmbPacket.readTime(buffer, bufferIndex);
		bufferIndex += 8;
		info.lastWriteTime = SmbPacket.readTime(buffer, bufferIndex);
		bufferIndex += 8;
		info.changeTime = SmbPacket.readTime(buffer, bufferIndex);
		bufferIndex += 8;
		info.attributes = SmbPacket.readInt2(buffer, bufferIndex);
		bufferIndex += 2;

		this.info = info;

		return bufferIndex - start;
	}

	public int parseStandardInfo(byte[] buffer, int bufferIndex)
	{
		// The fields take 8 + 8 + 4 + 1 + 1 bytes, so the method returns 22; each flag byte counts
		// as true when it is non-zero.
		int start = bufferIndex;
		StandardInfo info = new StandardInfo();

		info.allocationSize = SmbPacket.readInt8(buffer, bufferIndex);
		bufferIndex += 8;
		info.endOfFile = SmbPacket.readInt8(buffer, bufferIndex);
		bufferIndex += 8;
		info.numberOfLinks = SmbPacket.readInt4(buffer, bufferIndex);
		bufferIndex += 4;
		info.deletePending = ((buffer[bufferIndex++] & 0xFF) > 0) ? true : false;
		info.directory = ((buffer[bufferIndex++] & 0xFF) > 0) ? true : false;

		this.info = info;

		return bufferIndex - start;
	}

	@Override
	public int readParametersWireFormat(byte[] dst, int dstIndex, int len)
	{
		// Reports 2 bytes consumed without reading the parameters.
		return 2;
	}

	@Override
	public String toString()
	{
		return new String("Trans2QueryPathInformationResponse[" + super.toString() + "]");
	}

	public class StandardInfo implements DownloadProgress
	{
		public long allocationSize;
		public long endOfFile;
		public int numberOfLinks;
		public boolean deletePending;
		public boolean directory;

		@Override
		public long getSize()
		{
			// Size comes from endOfFile, not allocationSize; this level holds no times or
			// attributes, so those getters return 0.
			return endOfFile;
		}

		@Override
		public int getAttributes()
		{
			return 0;
		}

		@Override
		public long getCreateTime()
		{
			return 0;
		}

		@Override
		public long getLastWriteTime()
		{
			return 0;
		}

		@Override
		public String toString()
		{
			return new String("SmbQueryInfoStandard[allocationSize=" + allocationSize + ",endOfFile=" + endOfFile + ",numberOfLinks=" + numberOfLinks + ",deletePending=" + deletePending + ",directory=" + directory + "]");
		}
	}

	public class BasicInfo implements DownloadProgress
	{
		public long createTime;
		public long lastAccessTime;
		public long lastWriteTime;
		public long changeTime;
		public int attributes;

		@Override
		public long getSize()
		{
			// This level holds no size, so the getter returns 0.
			return 0;
		}

		@Override
		public int getAttributes()
		{
			return attributes;
		}

		@Override
		public long getCreateTime()
		{
			return createTime;
		}

		@Override
		public long getLastWriteTime()
		{
			return lastWriteTime;
		}

		@Override
		public String toString()
		{
			// Each time prints through Date, and the attributes print as four hex digits.
			return new String("SmbQueryFileBasicInfo[createTime=" + new Date(createTime) + ",lastAccessTime=" + new Date(lastAccessTime) + ",lastWriteTime=" + new Date(lastWriteTime) + ",changeTime=" + new Date(changeTime) + ",attributes=0x" + HexUtil2.toHexString(attributes, 4) + "]");
		}

	}
}
