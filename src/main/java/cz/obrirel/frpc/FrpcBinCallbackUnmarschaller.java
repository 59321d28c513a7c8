/*
 * Decodes one binary FRPC value from a stream and reports it through listener callbacks rather
 * than building objects. unmarschallObject reads a type byte, selects a handler by its upper five
 * bits, and each handler consumes only its own bytes, so values must be read strictly in order.
 * Containers and faults recurse into unmarschallObject per child, giving nested begin and end
 * calls. Read errors and end of stream throw FrpcDataException.
 */
package cz.obrirel.frpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.GregorianCalendar;

class FrpcBinCallbackUnmarschaller
{
	private InputStream mInput;
	private OnFrpcUnmarschallerListener mListener;

	FrpcBinCallbackUnmarschaller(InputStream input, OnFrpcUnmarschallerListener listener)
	{
		mInput = input;

		mListener = listener;
	}

	/**
	 * Returns 0 to 255; a stream error or end of stream throws, so callers never see -1.
	 */
	private int read() throws FrpcDataException
	{
		int readByte = -1;

		try
		{
			readByte = mInput.read();
		} catch(IOException e)
		{
			throw new FrpcDataException("Error when reading data for unmarschaller: \n" + e);
		}

		if(readByte == -1)
		{
			throw new FrpcDataException("Error when reading data for unmarschaller: No data in input stream\n");
		}

		return readByte;
	}

	private int read(int toSkip) throws FrpcDataException
	{
		int readByte = -1;
		int i = 0;

		while(i < toSkip)
		{
			readByte = read();

			if(readByte == -1)
			{
				throw new FrpcDataException("Error when reading data for unmarschaller");
			}

			i++;
		}

		readByte = read();

		if(readByte == -1)
		{
			throw new FrpcDataException("Error when reading data for unmarschaller");
		}

		return readByte;
	}

	/**
	 * Reads sizeEntry+1 little-endian bytes, sizeEntry being the type byte's low three bits: type
	 * 0x21 then 0x10, 0x01 gives 0x10 + (0x01 << 8) = 272. Lengths that are negative or above
	 * Integer.MAX_VALUE throw.
	 */
	private int readSize(int typeByte) throws FrpcDataException
	{
		int sizeEntry = typeByte & 0x07;

		long count = 0;

		for(int i = 0; i <= sizeEntry; i++)
		{
			count = count | ((long) read() << (i << 3));
		}

		if(count < 0 || count > Integer.MAX_VALUE)
		{
			throw new FrpcDataException("Error in unmarschalling: invalid data size " + count);
		}

		return (int) count;
	}

	private byte[] readBytes(int count) throws FrpcDataException
	{
		// Capacity is capped so a huge declared length allocates nothing up front; a short stream
		// fails first.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(count, 8192));

		for(int i = 0; i < count; i++)
		{
			out.write(read());
		}

		return out.toByteArray();
	}

	/**
	 * A fault is two consecutive values, reported under the names status and statusMessage.
	 */
	private void unmarschallFault(int typeByte) throws FrpcDataException
	{
		mListener.onFaulUnmarschall("status");
		unmarschallObject();
		mListener.onFaulUnmarschallEnd("status");

		mListener.onFaulUnmarschall("statusMessage");
		unmarschallObject();
		mListener.onFaulUnmarschallEnd("statusMessage");
	}

	private void unmarschallString(int typeByte) throws FrpcDataException
	{
		int count = readSize(typeByte);

		byte[] bytes = readBytes(count);

		String text;
		try
		{
			text = new String(bytes, "UTF-8");

		} catch(UnsupportedEncodingException e)
		{
			text = "Chyba pri enkodovani";
		}

		mListener.onStringUnmarschall(text);
	}

	private void unmarschallDouble(int typeByte) throws FrpcDataException
	{
		long skutecnyByt = 0x00;

		for(int i = 0; i < 8; i++)
		{
			int toShift = i << 3;
			skutecnyByt = skutecnyByt | ((long) read() << toShift);
		}

		mListener.onDoubleUnmarschall(Double.longBitsToDouble(skutecnyByt));
	}

	/**
	 * Reads sizeEntry+1 little-endian bytes as a magnitude, negated for the negative type: 0x40
	 * then 0x05 reports -5.
	 */
	private void unmarschallInt(int typeByte, boolean isNegative) throws FrpcDataException
	{
		byte sizeEntry = (byte) (typeByte & 0x07);

		long skutecnyByt = 0x00;

		for(int i = 0; i <= sizeEntry; i++)
		{
			int toShift = i << 3;

			skutecnyByt = skutecnyByt | ((long) read() << toShift);
		}

		if(isNegative)
		{
			skutecnyByt = -skutecnyByt;
		}

		mListener.onIntUnmarschall(skutecnyByt);
	}

	/**
	 * The value is the type byte's lowest bit; 0x11 reports true, 0x10 false.
	 */
	private void unmarschallBoolean(int typeByte) throws FrpcDataException
	{
		byte lastByteMask = 0x01;

		boolean result = (typeByte & lastByteMask) == 1;

		mListener.onBooleanUnmarschall(result);
	}

	private void unmarschallArray(int typeByte) throws FrpcDataException
	{
		int count = readSize(typeByte);
		mListener.onArrayUnmarschall(count);
		int i = 0;
		while(i < count)
		{
			mListener.onArrayItemUnmarschall(i);
			unmarschallObject();
			mListener.onArrayItemUnmarschallEnd(i);
			i++;
		}

		mListener.onArrayUnmarschallEnd(count);
	}

	/**
	 * Structs get no begin or end call of their own, only a named pair per member; each name
	 * length is one byte, so at most 255.
	 */
	private void unmarschallStruct(int typeByte) throws FrpcDataException
	{
		int count = readSize(typeByte);

		int i = 0;
		while(i < count)
		{
			int nameSize = read();

			ByteBuffer buffer = ByteBuffer.allocate(nameSize);

			for(int j = 0; j < nameSize; j++)
			{
				buffer.put((byte) read());
			}

			String name;
			try
			{

				name = new String(buffer.array(), "UTF-8");

			} catch(UnsupportedEncodingException e)
			{
				name = "Chyba pri enkodovani";
			}

			mListener.onStructUnmarschall(name);
			unmarschallObject();
			mListener.onStructUnmarschallEnd(name);

			i++;
		}
	}

	private void unmarschallDateTime(@SuppressWarnings("unused") int typeByte) throws FrpcDataException
	{
		// leading bytes not used for the calendar
		read();
		int nuly = 0;
		while(nuly <= 3)
		{
			read();
			nuly++;
		}

		// Fields are bit-packed across the next five bytes; hour takes bit 7 of second as its low
		// bit and third's low four bits above it, so 0x80 and 0x05 give 1 | 10 = 11.
		int first = read();
		int lowSeconds = (first & 0xf8) >> 3;
		int second = read();
		int third = read();
		int fourth = read();
		int year = ((read() << 3) | ((fourth & 0xe0) >> 5)) + 1600;
		int month = ((fourth & 0x1e) >> 1);
		int day = ((third & 0xf0) >> 4) | ((fourth & 0x01) << 4);
		int hour = ((second & 0x80) >> 7) | ((third & 0x0f) << 1);
		int minutes = ((second & 0x7e) >> 1);
		int seconds = lowSeconds | ((second & 0x01) << 5);

		// Month is stored one-based but GregorianCalendar months start at zero; the default time
		// zone applies.
		GregorianCalendar result = new GregorianCalendar(year, month - 1, day, hour, minutes, seconds);

		mListener.onDateTimeUnmarschall(result);
	}

	private void unmarschallBinary(int typeByte) throws FrpcDataException
	{
		int count = readSize(typeByte);

		ByteBuffer buffer = null;
		// An empty value is reported as null; a non-empty buffer is left positioned at its end, so
		// the listener must flip or rewind it.
		if(count > 0)
		{
			buffer = ByteBuffer.wrap(readBytes(count));
			buffer.position(count);
		}

		mListener.onBinaryUnmarschall(buffer);
	}

	void unmarschallObject() throws FrpcDataException
	{
		int nastaveniVelikosti = read();

		// After the 0xca marker, three bytes are discarded and the fourth becomes the type byte.
		if(nastaveniVelikosti == 0xca)
		{
			nastaveniVelikosti = read(3);
		}

		int type = nastaveniVelikosti & 0xf8;

		switch(type)
		{
		case 32:
		{
			unmarschallString(nastaveniVelikosti);
			break;
		}
		case 24:
		{
			unmarschallDouble(nastaveniVelikosti);
			break;
		}
		case 56:
		{
			unmarschallInt(nastaveniVelikosti, false);
			break;
		}
		case 64:
		{
			unmarschallInt(nastaveniVelikosti, true);
			break;
		}
		case 16:
		{
			unmarschallBoolean(nastaveniVelikosti);
			break;
		}
		case 112:
		{
			unmarschallObject();
			break;
		}
		case 40:
		{
			unmarschallDateTime(nastaveniVelikosti);
			break;
		}
		case 96:
		{
			mListener.onNullUnmarschall();
			break;
		}
		case 88:
		{
			unmarschallArray(nastaveniVelikosti);
			break;
		}
		case 80:
		{
			unmarschallStruct(nastaveniVelikosti);
			break;
		}
		case 48:
		{
			unmarschallBinary(nastaveniVelikosti);
			break;
		}
		case 120:
		{
			unmarschallFault(nastaveniVelikosti);
			break;
		}
		default:
			throw new FrpcDataException("Error in unmarschalling: uknown frpc data typnulle! " + type);
		}
	}

}
