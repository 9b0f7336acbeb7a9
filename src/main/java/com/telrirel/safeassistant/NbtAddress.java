/*
 * Resolves host strings to NBT addresses and keeps the results in a shared static cache keyed by
 * NetbiosName. getByName and its variants handle a host that is a dotted IPv4 literal by packing
 * it into an int. Any other host goes through lookupAddress. lookupAddress checks the cache and
 * uses pendingLookups so that a thread finding the same name already being looked up waits instead
 * of querying. It then caches either the result or a failure marker. The static initializer builds
 * the local address and caches it before any lookup. resolveSmbName and resolveHostName step
 * calledName through the candidate names tried for a session.
 */
package com.telrirel.safeassistant;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

public final class NbtAddress
{

	public static final class CacheEntry
	{
		public NbtAddress value;
		/**
		 * Milliseconds since the epoch. A negative value means the entry never expires.
		 */
		public long expiry;

		public CacheEntry(NetbiosName hostName, NbtAddress addr, long expiry)
		{
			this.value = addr;
			this.expiry = expiry;
		}
	}

	public static final InetAddress[] winsServers = Config2.getArray( "jcifs.netbios.wins", ",", new InetAddress[0] );
	public static final NameResolver resolver = new NameResolver();
	/**
	 * Seconds an entry stays cached. 0 turns caching off entirely, and -1 keeps entries forever.
	 */
	public static final int cachePolicy = Config2.getInt( "jcifs.netbios.cachePolicy", 30 );
	/**
	 * Index into winsServers, rotated by nextWinsServer and read by getPrimaryWinsServer.
	 */
	public static int winsIndex = 0;
	public static final HashMap addressCache = new HashMap();
	/**
	 * Names currently being looked up. A key's presence is the marker, and the map's monitor is
	 * where waiters block.
	 */
	public static final HashMap pendingLookups = new HashMap();
	public static final NetbiosName anyName = new NetbiosName( "0.0.0.0", 0x00, null );
	public static final NbtAddress unresolvedAddress = new NbtAddress( anyName, 0, false, 0 );
	public final static byte[] zeroAddress = { 0, 0, 0, 0, 0, 0 };
	public static NbtAddress localAddress = null;
	static
	{
		// The any-name entry expires at -1, so getCachedAddress always finds it while caching is
		// on.
		addressCache.put( anyName, new CacheEntry( anyName, unresolvedAddress, -1 ) );
		InetAddress addr = resolver.localHostAddress;
		if( addr == null ) try
		{
			addr = InetAddress.getLocalHost();
		}
		catch( UnknownHostException e )
		{
			try
			{
				addr = InetAddress.getByName( "127.0.0.1" );
			}
			catch( UnknownHostException e1 )
			{
			}
		}

		String host = Config2.getString( "jcifs.netbios.hostname", null );
		if( host == null || host.length() == 0 )
		{
			byte[] a = addr.getAddress();
			host = "JCIFS" + (a[ 2 ] & 0xFF) + "_" + (a[ 3 ] & 0xFF) + "_" + HexUtil2.toHex( (int)( Math.random() * 0xFF ), 2 );
		}
		NetbiosName hostName = new NetbiosName( host, 0x00, Config2.getString( "jcifs.netbios.scope", null ) );
		localAddress = new NbtAddress( hostName, addr.hashCode(), false, 0, false, false, true, false, zeroAddress );
		// The local name is cached with expiry -1, so it never expires.
		cacheAddressUntil( hostName, localAddress, -1 );
	}

	public static void cacheAddress( NetbiosName hostName, NbtAddress addr )
	{
		if( cachePolicy == 0 ) return;
		// With cachePolicy 30, expiry becomes now + 30000 ms.
		long expiry = cachePolicy == -1 ? -1 : System.currentTimeMillis() + cachePolicy * 1000;
		cacheAddressUntil( hostName, addr, expiry );
	}

	public static void cacheAddressUntil( NetbiosName hostName, NbtAddress addr, long expiry )
	{
		if( cachePolicy == 0 ) return;

		synchronized( addressCache )
		{
			CacheEntry entry = (CacheEntry)addressCache.get( hostName );
			if( entry == null )
			{
				entry = new CacheEntry( hostName, addr, expiry );
				addressCache.put( hostName, entry );
			}
			else
			{
				entry.value = addr;
				entry.expiry = expiry;
			}
		}
	}

	public static NbtAddress getCachedAddress( NetbiosName hostName )
	{
		if( cachePolicy == 0 ) return null;

		NbtAddress addr = null;
		synchronized( addressCache )
		{
			CacheEntry entry = (CacheEntry)addressCache.get( hostName );
			// An entry is dropped only when its expiry is non-negative and already past. Expiry -1
			// is kept.
			if( entry != null && entry.expiry < System.currentTimeMillis() && entry.expiry >= 0 )
			{
				entry = null;
			}
			if( entry != null )
			{
				addr = (NbtAddress)entry.value;
			}
		}
		return addr;
	}

	public static Object waitForLookup( NetbiosName hostName )
	{
		synchronized( pendingLookups )
		{
			// The first caller for a name marks it pending and gets null, which means it must do
			// the lookup itself and later call removePending.
			if( !pendingLookups.containsKey( hostName ) )
			{
				pendingLookups.put( hostName, hostName );
				return null;
			}
			while( pendingLookups.containsKey( hostName ) )
			{
				try
				{
					// The wait is woken by notifyAll in removePending. An interrupt just loops
					// back and rechecks the marker.
					pendingLookups.wait();
				}
				catch( InterruptedException ie )
				{
				}
			}
		}
		NbtAddress addr = getCachedAddress( hostName );
		// If the finished lookup left nothing cached, this caller re-marks the name and returns
		// null, so it performs the lookup itself.
		if( addr == null )
		{
			synchronized( pendingLookups )
			{
				pendingLookups.put( hostName, hostName );
			}
		}
		return addr;
	}

	public static void removePending( NetbiosName hostName )
	{
		synchronized( pendingLookups )
		{
			pendingLookups.remove( hostName );
			pendingLookups.notifyAll();
		}
	}

	public static NbtAddress lookupAddress( NetbiosName hostName, InetAddress svr ) throws UnknownHostException
	{
		NbtAddress addr;
		// A name of type 0x1d with no server falls back to the resolver's default address.
		if( hostName.nameType == 0x1d && svr == null ) svr = resolver.defaultAddress;

		// The server's hash is stored on the name before the cache is read. Null means no server
		// and gives 0.
		hostName.addressHash = svr == null ? 0 : svr.hashCode();
		addr = (NbtAddress)getCachedAddress( hostName );

		if( addr == null )
		{
			if( ( addr = (NbtAddress)waitForLookup( hostName ) ) == null )
			{
				try
				{
					addr = resolver.lookupByName( hostName, svr );
				}
				catch( UnknownHostException uhe )
				{
					// A failure is stored as unresolvedAddress, so repeated lookups of the name
					// fail from the cache until the entry expires.
					addr = unresolvedAddress;
				}
				finally
				{
					// This runs in finally, so the pending marker is cleared and waiters are woken
					// even if lookupByName throws something other than UnknownHostException.
					cacheAddress( hostName, addr );
					removePending( hostName );
				}
			}
		}
		if( addr == unresolvedAddress ) throw new UnknownHostException( hostName.toString() );
		return addr;
	}

	public static NbtAddress getByName( String host ) throws UnknownHostException
	{
		return getByNameWithType( host, 0x00, null );
	}

	public static NbtAddress getByNameWithType( String host, int type, String scope ) throws UnknownHostException
	{
		return getByNameWithAddress( host, type, scope, null );
	}

	public static NbtAddress getByNameWithAddress( String host, int type, String scope, InetAddress addr ) throws UnknownHostException
	{
		if( host == null || host.length() == 0 ) return getLocalAddress();
		char[] data = host.toCharArray();
		int tot = 0, count = 0, len = host.length();
		// Only strings starting with a digit are tried as IPv4 literals. Anything else is looked
		// up as a NetBIOS name.
		if( !Character.isDigit( data[ 0 ] ) )
		{
			return lookupAddress( new NetbiosName( host, type, scope ), addr );
		}
		// dotted IPv4 literal: accumulate the four octets into tot
		for( int i = 0; i < len; i++ )
		{
			if( data[ i ] < '0' || data[ i ] > '9' )
			{
				return lookupAddress( new NetbiosName( host, type, scope ), addr );
			}
			int tok = 0;
			while( data[ i ] != '.' )
			{
				if( data[ i ] < '0' || data[ i ] > '9' )
				{
					return lookupAddress( new NetbiosName( host, type, scope ), addr );
				}
				tok = tok * 10 + data[ i ] - '0';
				if( ++i >= len ) break;
			}
			if( tok > 0xFF ) return lookupAddress( new NetbiosName( host, type, scope ), addr );
			tot = ( tot << 8 ) + tok;

			count++;
		}
		// Fewer or more than four parts, as in "1.2.3", or a trailing dot, as in "1.2.3.4.", sends
		// the string to name lookup.
		if( count != 4 || host.endsWith( "." ) ) return lookupAddress( new NetbiosName( host, type, scope ), addr );

		return new NbtAddress( anyName, tot, false, 0 );
	}

	public static NetbiosName getLocalName()
	{
		return localAddress.netbiosName;
	}

	public static NbtAddress getLocalAddress() throws UnknownHostException
	{
		return localAddress;
	}

	public static InetAddress getPrimaryWinsServer()
	{
		// Returns null when no WINS servers are configured.
		return winsServers.length == 0 ? null : winsServers[ winsIndex ];
	}

	public static boolean isWinsServer( InetAddress srv )
	{
		for( int i = 0; srv != null && i < winsServers.length; i++ )
		{
			if( srv.hashCode() == winsServers[ i ].hashCode() ) return true;
		}
		return false;
	}

	public static InetAddress nextWinsServer()
	{
		// The index wraps to the start. With three servers, index 2 moves to 0.
		winsIndex = winsIndex + 1 < winsServers.length ? winsIndex + 1 : 0;
		return winsServers.length == 0 ? null : winsServers[ winsIndex ];
	}

	public String calledName;
	public int nameType;
	public boolean groupName;
	public boolean isBeingDeleted;
	public boolean isInConflict;
	public boolean isActive;
	public boolean isPermanent;
	public byte[] hwAddress;
	public int address;
	public boolean fromConstructor;

	public NetbiosName netbiosName;

	public NbtAddress( NetbiosName name, int address, boolean groupName, int nodeType )
	{
		this.netbiosName = name;
		this.address = address;
	}

	public NbtAddress( NetbiosName name, int address, boolean groupName, int nodeType, boolean isBeingDeleted, boolean isInConflict, boolean isActive, boolean isPermanent, byte[] hwAddress )
	{
		this.netbiosName = name;
		this.address = address;
		fromConstructor = true;
	}

	public String resolveSmbName()
	{
		// calledName starts as the NetBIOS name itself. resolveHostName later compares against
		// this exact String object.
		calledName = netbiosName.name;

		if( Character.isDigit( calledName.charAt( 0 ) ) )
		{
			int tot = 0, max = calledName.length(), i = 0;
			char[] data = calledName.toCharArray();
			while( i < max && Character.isDigit( data[ i++ ] ) )
			{
				if( i == max && tot == 3 )
				{
					calledName = "*SMBSERVER     ";
					break;
				}
				if( i < max && data[ i ] == '.' )
				{
					i++;
					tot++;
					continue;
				}
			}
		}
		else switch( netbiosName.nameType )
		{
		// Names of type 0x1B, 0x1C and 0x1D also use "*SMBSERVER     ". Every other type keeps its
		// own name.
		case 0x1B:
		case 0x1C:
		case 0x1D:
			calledName = "*SMBSERVER     ";
			break;
		default:
		}
		return calledName;
	}

	public String getHostAddress()
	{
		return ( ( address >>> 24 ) & 0xFF ) + "." + ( ( address >>> 16 ) & 0xFF ) + "." + ( ( address >>> 8 ) & 0xFF ) + "." + ( ( address >>> 0 ) & 0xFF );
	}

	public String getNameOrHostAddress()
	{
		return netbiosName == anyName ? getHostAddress() : netbiosName.name;
	}

	public InetAddress toInetAddress() throws UnknownHostException
	{
		return InetAddress.getByName( getHostAddress() );
	}

	public int getNameType()
	{
		return netbiosName.nameType;
	}

	public String resolveHostName()
	{
		NbtAddress[] addrs;

		// These are reference comparisons. The first branch applies right after resolveSmbName
		// left calledName as the name object, and it switches to "*SMBSERVER     ". The second
		// applies when calledName holds that literal.
		if( calledName == netbiosName.name )
		{
			calledName = "*SMBSERVER     ";
		}
		else if( calledName == "*SMBSERVER     " )
		{
			try
			{
				// Does a reverse lookup of this address. For type 0x1D the result is the first
				// returned name of type 0x20, or null if there is none.
				addrs = resolver.lookupAllByAddress( this );

				if( netbiosName.nameType == 0x1D )
				{
					for( int i = 0; i < addrs.length; i++ )
					{
						if( addrs[ i ].netbiosName.nameType == 0x20 )
						{
							return addrs[ i ].netbiosName.name;
						}
					}
					return null;
				}
				else if( fromConstructor )
				{
					// fromConstructor is set only by the nine-argument constructor. For such an
					// instance, calledName is cleared and the own name is returned once.
					calledName = null;
					return netbiosName.name;
				}
			}
			catch( UnknownHostException uhe )
			{
				calledName = null;
			}
		}
		else
		{
			// Any other state yields null, which ends the sequence of candidate names.
			calledName = null;
		}
		return calledName;
	}

	@Override
	public boolean equals( Object obj )
	{
		// Equality and the hash use only the packed address, so entries with different names but
		// the same IPv4 address compare equal.
		return obj != null && obj instanceof NbtAddress && ( (NbtAddress)obj ).address == address;
	}

	@Override
	public int hashCode()
	{
		return address;
	}

	@Override
	public String toString()
	{
		return netbiosName.toString() + "/" + getHostAddress();
	}
}
