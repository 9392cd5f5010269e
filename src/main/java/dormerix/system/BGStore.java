/*
 * openStoreToRead loads the file named rs_ plus the store name into an in-memory DataInputStream,
 * and openStoreToWrite buffers its writes in memory without touching any file until close. Closing
 * a write store writes a .tmp file beside the record and renames it over the record, so a failure
 * before the rename leaves the old record as it was. Both open methods catch any exception,
 * including one from a missing app context, and return null.
 */
package dormerix.system;

import com.dormerix.candypopper2.AppActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A named record store, one file in the app's files folder. A read store holds the whole record
 * in memory; a write store is written to its file when it is closed.
 */
public class BGStore
{
	private File m_File;
	private DataInputStream m_InStream;
	private ByteArrayOutputStream m_OutBytes;
	private DataOutputStream m_OutStream;

	private BGStore(String szName)
	{
		m_File = new File(AppActivity.context.getFilesDir(), "rs_" + szName);
	}

	/**
	 * Null when the store does not exist or cannot be read.
	 */
	public static BGStore openStoreToRead(String szName)
	{
		try
		{
			BGStore store = new BGStore(szName);
			if (!store.m_File.exists())
				return null;
			store.m_InStream = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(store.m_File.toPath())));
			return store;
		}
		catch (Exception e)
		{
			System.out.println("RS " + szName + " can't be read: " + e);
			return null;
		}
	}

	public static BGStore openStoreToWrite(String szName)
	{
		try
		{
			BGStore store = new BGStore(szName);
			store.m_OutBytes = new ByteArrayOutputStream();
			store.m_OutStream = new DataOutputStream(store.m_OutBytes);
			return store;
		}
		catch (Exception e)
		{
			System.out.println("RS " + szName + " can't be opened: " + e);
			return null;
		}
	}

	public DataInputStream getInStream()
	{
		return m_InStream;
	}

	public DataOutputStream getOutStream()
	{
		return m_OutStream;
	}

	/**
	 * Closing a write store commits its bytes: they replace the old record as a whole.
	 */
	public void close() throws IOException
	{
		// Read stores, and write stores already committed, have no out stream, so close returns at
		// once.
		if (m_OutStream == null)
			return;
		m_OutStream.flush();
		File tmp = new File(m_File.getPath() + ".tmp");
		FileOutputStream fos = new FileOutputStream(tmp);
		try
		{
			fos.write(m_OutBytes.toByteArray());
		}
		finally
		{
			fos.close();
		}
		if (!tmp.renameTo(m_File))
			throw new IOException("RS commit failed: " + m_File);
		// Clearing the stream makes a second close do nothing; after a failed rename it stays set,
		// so a later close tries the commit again.
		m_OutStream = null;
	}
}
