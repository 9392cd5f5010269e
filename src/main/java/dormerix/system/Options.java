/*
 * Seven static settings with defaults that reset restores. readConfigurationFromStore and
 * writeConfigurationToStore move them through BGStore in one fixed order: an int, three booleans,
 * two floats and a boolean, 16 bytes in all.
 */
package dormerix.system;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The player's settings, kept in the "Options" store.
 */
public class Options
{
	public static int languageID = -1;
	public static boolean isLanguageSelected = false;
	public static boolean SoundOnOff = true;
	public static boolean MusicOnOff = true;
	public static float SoundVolume = 1.0f;
	public static float MusicVolume = 1.0f;
	public static boolean Vibration = true;

	public static void reset()
	{
		languageID = -1;
		isLanguageSelected = false;
		SoundOnOff = true;
		MusicOnOff = true;
		SoundVolume = 1.0f;
		MusicVolume = 1.0f;
		Vibration = true;
	}

	/**
	 * A missing or unreadable store leaves the current values.
	 */
	public static void readConfigurationFromStore()
	{
		BGStore store = BGStore.openStoreToRead("Options");
		if (store == null)
			return;
		try
		{
			DataInputStream dis = store.getInStream();
			// Fields change as they are read, so a record that ends early updates the fields
			// before its end and keeps the rest.
			languageID = dis.readInt();
			isLanguageSelected = dis.readBoolean();
			SoundOnOff = dis.readBoolean();
			MusicOnOff = dis.readBoolean();
			SoundVolume = dis.readFloat();
			MusicVolume = dis.readFloat();
			Vibration = dis.readBoolean();
			store.close();
		}
		catch (Exception e)
		{
			System.out.println("Reading Options failed: " + e);
		}
	}

	public static void writeConfigurationToStore()
	{
		BGStore store = BGStore.openStoreToWrite("Options");
		if (store == null)
			return;
		try
		{
			DataOutputStream dos = store.getOutStream();
			// This order must match the reads above field for field.
			dos.writeInt(languageID);
			dos.writeBoolean(isLanguageSelected);
			dos.writeBoolean(SoundOnOff);
			dos.writeBoolean(MusicOnOff);
			dos.writeFloat(SoundVolume);
			dos.writeFloat(MusicVolume);
			dos.writeBoolean(Vibration);
			// close commits the record; if the commit fails, the exception is caught and the old
			// record stays.
			store.close();
		}
		catch (Exception e)
		{
			System.out.println("Writing Options failed: " + e);
		}
	}
}
