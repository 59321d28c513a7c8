/*
 * Decodes a binary-encoded value tree from an input stream into plain Java objects: Strings,
 * Doubles, Longs, Booleans, Object arrays, HashMaps, GregorianCalendars and ByteBuffers.
 * unmarschallObject reads one type byte and picks a decoder by its upper five bits. The array,
 * struct and fault decoders call back into it for each member, so nested values are decoded by
 * recursion. Every byte comes through read(), which turns I/O errors and end of stream into
 * FrpcDataException. The stream position is the only shared state, so values must be read in
 * exactly the order they were encoded.
 */
package cz.obrirel.frpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class FrpcBinUnmarschaller {

	private InputStream mInput;
	
	public FrpcBinUnmarschaller (InputStream in)
	{
		mInput=in;
	}
	
	private int read() throws FrpcDataException
	{
		int c;
		try
		{
			c=mInput.read();
		} catch (IOException e) {
			throw new FrpcDataException("Error when reading data for unmarschaller: \n"+e); 
		}
		if (c==-1)
			throw new FrpcDataException("Error when reading data for unmarschaller: No data in input stream\n"); 

		return c;
	}

	// skips n bytes and returns the byte following them
	private int read(int n) throws FrpcDataException
	{
		int i,c;
		for (i=0;i<n;i++)
		if ((c=read())==-1)
			throw new FrpcDataException("Error when reading data for unmarschaller"); 
		
		c=read();
		if (c==-1)
			throw new FrpcDataException("Error when reading data for unmarschaller"); 

		return c;
	}
	
	// reads a little-endian length of (typeByte&7)+1 bytes
	private int readLength(int typeByte) throws FrpcDataException
	{
		long len=0;
		for (int i=0; i<=(typeByte&7); i++)
		{
			// Byte i is shifted left by 8*i, so the length is little-endian. For example, typeByte
			// 0x21 gives two bytes, and bytes 0x10 0x02 give 0x0210 = 528.
			len|=(long)(read()&0xff)<<(i<<3);
		}
		// Up to eight bytes can be read, so the value may go past the int range or wrap negative;
		// both are rejected here before the cast.
		if (len<0 || len>Integer.MAX_VALUE)
			throw new FrpcDataException("Error in unmarschalling: invalid data length "+len);
		return (int)len;
	}

	private HashMap<String,Object> unmarschallFault(int typeByte) throws FrpcDataException
	{
		HashMap<String,Object> fault=new HashMap<String,Object>();
		// The status must be decoded before the message, because both are read from the stream in
		// that order.
		fault.put("status", unmarschallObject());
		fault.put("statusMessage", unmarschallObject());
		return fault;
	}

	private String unmarschallString(int typeByte) throws FrpcDataException
	{
		String s = new String();
		int i,len=readLength(typeByte);
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		for (i=0; i<len;i++)
		{
			buf.write(read());
		}
		try
		{
			s=new String(buf.toByteArray(),"UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			s="Chyba pri enkodovani";
		}
		return s;
	}

	private Double unmarschallDouble(int typeByte) throws FrpcDataException
	{
		long i,ld=0;
		for (i=0; i<8; i++)
		{
			// The low bits of typeByte are ignored: a double always takes eight little-endian
			// bytes of IEEE 754 bits.
			ld|=(long)(read()&0xff)<<(i<<3);
		}
		return Double.longBitsToDouble(ld);
	}

	private Long unmarschallInt(int typeByte) throws FrpcDataException
	{
		long i,ld=0;
		for (i=0; i<=(typeByte&7); i++)
		{
			ld|=(long)(read()&0xff)<<(i<<3);
		}
		return new Long(ld);
	}
	
	private Boolean unmarschallBoolean(int typeByte) throws FrpcDataException
	{
		// A boolean carries its value in the lowest bit of the type byte, and no further bytes are
		// read.
		return ((typeByte&1)==1)?true:false;
	}

	private Object[] unmarschallArray(int typeByte) throws FrpcDataException
	{
		int len=readLength(typeByte),i;
		ArrayList<Object> obj=new ArrayList<Object>();
		for (i=0;i<len;i++)
		{
			obj.add(unmarschallObject());
		}
		return obj.toArray();
	}

	private HashMap<String,Object> unmarschallStruct(int typeByte) throws FrpcDataException
	{
		int len=readLength(typeByte),i,j;
		HashMap<String,Object> struct=new HashMap<String,Object>();
		for (j=0;j<len;j++)
		{
			String s = new String();
			// A key's length is a single byte, so keys are 0 to 255 bytes of UTF-8, and each is
			// followed directly by its value.
			int l=read();
			ByteBuffer buf=ByteBuffer.allocate(l);
			for (i=0; i<l;i++)
			{
				buf.put((byte)read());
			}
			try
			{
				s=new String(buf.array(),"UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				s="Chyba pri enkodovani";
			}
			struct.put(s, unmarschallObject());
		}
		return struct;
	}

	private GregorianCalendar unmarschallDateTime(int typeByte) throws FrpcDataException
	{
		int y,m,d,H,M,S;
		int c,i;
		// zone byte and 4-byte timestamp are skipped
		read();
		for (i=0;i<=3; i++)
		{
			read();
		}
		// the remaining 5 bytes hold bit-packed seconds, minutes, hours, day, month and year
		c=read();
		S=((c&0xF8)>>3);
		c=read();
		S|=((c&1)<<5);
		M=((c&0x7E)>>1);
		H=((c&0x80)>>7);
		c=read();
		H|=((c&0x0F)<<1);
		d=((c&0xF0)>>4);
		c=read();
		d|=((c&1)<<4);
		// The month is stored 1-based, but GregorianCalendar expects 0-based months, so 1 is
		// subtracted.
		m=(((c&0x1E)>>1)-1);
		y=((c&0xE0)>>5);
		c=read();
		// The year is an offset from 1600 split across bytes: three low bits come from the
		// previous byte and eight high bits from this one. For example, c = 50 with low bits 3
		// gives (400|3)+1600 = 2003.
		y=(((c<<3)|y)+1600);
		return new GregorianCalendar(y,m,d,H,M,S);
	}

	private ByteBuffer unmarschallBinary(int typeByte) throws FrpcDataException
	{
		int len=readLength(typeByte),i;
		if (len>0)
		{
			ByteArrayOutputStream data=new ByteArrayOutputStream();
			for (i=0; i<len;i++)
				data.write(read());
			ByteBuffer buf=ByteBuffer.allocate(len);
			buf.put(data.toByteArray());
			return buf;
		}
		// A zero length gives null rather than an empty buffer.
		return null;
	}

	public Object unmarschallObject() throws FrpcDataException
	{
		int typeByte;
		typeByte=read();
		// message header: skip it and use the type byte that follows
		if (typeByte==0xca)
		{
			// The three bytes after the 0xca marker are skipped, and the byte after them becomes
			// the real type byte.
			typeByte=read(3);
		}
		switch (typeByte&0xf8)
		{
			case 0x20: return unmarschallString(typeByte);
			case 0x18: return unmarschallDouble(typeByte);
			case 0x38: return unmarschallInt(typeByte);
			// Negative integers are stored as their magnitude and negated here.
			case 0x40: return -unmarschallInt(typeByte);
			case 0x10: return unmarschallBoolean(typeByte);
			case 0x60: return null;
			// This type has no payload of its own and yields the value that follows it.
			case 0x70: return unmarschallObject();
			case 0x58: return unmarschallArray(typeByte);
			case 0x50: return unmarschallStruct(typeByte);
			case 0x28: return unmarschallDateTime(typeByte);
			case 0x78: return unmarschallFault(typeByte);
			case 0x30: return unmarschallBinary(typeByte);
			default:
				throw new FrpcDataException("Error in unmarschalling: uknown frpc data type! "+(typeByte&0xf8));
		}
	}
	

}
