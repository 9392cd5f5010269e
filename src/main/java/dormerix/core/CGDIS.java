/*
 * DataInputStream reads big-endian, so readInt swaps the four bytes, and readFloat reinterprets
 * the swapped bits as an IEEE float.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Little-endian reads for the .G mesh files.
 */
public class CGDIS
{
	public static int readInt(DataInputStream dis) throws IOException
	{
		return Integer.reverseBytes(dis.readInt());
	}

	public static float readFloat(DataInputStream dis) throws IOException
	{
		return Float.intBitsToFloat(readInt(dis));
	}
}
