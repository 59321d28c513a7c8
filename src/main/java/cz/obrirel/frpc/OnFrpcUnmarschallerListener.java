/*
 * Receives decoded FRPC values one callback at a time. Containers bracket their children: arrays
 * get a size pair plus an index pair per item, struct members a named pair, and fault fields pairs
 * named status and statusMessage.
 */
package cz.obrirel.frpc;

import java.nio.ByteBuffer;
import java.util.GregorianCalendar;

public interface OnFrpcUnmarschallerListener
{
	void onNullUnmarschall();
	void onIntUnmarschall(long number);
	void onBooleanUnmarschall(boolean value);
	void onDoubleUnmarschall(double value);
	void onStringUnmarschall(String text);
	void onDateTimeUnmarschall(GregorianCalendar calendar);
	void onBinaryUnmarschall(ByteBuffer buffer);
	void onArrayUnmarschall(int size);
	void onArrayUnmarschallEnd(int size);
	void onStructUnmarschall(String name);
	void onStructUnmarschallEnd(String name);
	void onArrayItemUnmarschall(int pos);
	void onArrayItemUnmarschallEnd(int pos);
	void onFaulUnmarschall(String pos);
	void onFaulUnmarschallEnd(String pos);
}
