/*
 * Builds the request that carries a file id and a last-write time, with command code 0x04. It
 * writes fid as 2 bytes followed by the time as 4 bytes, adds no data bytes and reads nothing back
 * from the reply.
 */
package com.telrirel.safeassistant;

public class SmbComClose extends SmbPacket
{
	public int fid;
	public long lastWriteTime;

	public SmbComClose( int fid, long lastWriteTime )
	{
		this.fid = fid;
		this.lastWriteTime = lastWriteTime;
		command = 0x04;
		parameterWordCount = 4;
	}

	@Override
	public int writeParameterWordsWireFormat( byte[] dst, int dstIndex )
	{
		SmbPacket.writeInt2( fid, dst, dstIndex );
		SmbPacket.writeInt4( lastWriteTime, dst, dstIndex + 2 );
		// Returns six bytes: two for fid and four for lastWriteTime.
		return 6;
	}

	@Override
	public int writeBytesWireFormat( byte[] dst, int dstIndex )
	{
		return 0;
	}

	@Override
	public int readParameterWordsWireFormat( byte[] buffer, int bufferIndex )
	{
		return 0;
	}

	@Override
	public int readBytesWireFormat( byte[] buffer, int bufferIndex )
	{
		return 0;
	}

	@Override
	public String toString()
	{
		return new String( "SmbComClose[" + super.toString() + ",fid=" + fid + ",lastWriteTime=" + lastWriteTime + "]" );
	}
}
