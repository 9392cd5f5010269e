/*
 * Keeps two FIFO queues, keys and touches, in static Vectors shared by all callers. Producers
 * append at the tail; consumers peek at or pop the head through one helper, and clearing drops
 * every pending command of that kind.
 */
package dormerix.core;

import java.util.Vector;

/**
 * Input queues, filled on the UI thread and emptied in ApplicationData.Step on the GL thread.
 */
public class MsgManager
{
	private static Vector m_arrKeys = new Vector();
	private static Vector m_arrTouches = new Vector();

	public static void addKeyCommand(KeyCommand cmd)
	{
		m_arrKeys.addElement(cmd);
	}

	public static void addTouchCommand(TouchCommand cmd)
	{
		m_arrTouches.addElement(cmd);
	}

	/**
	 * Returns the head of the queue, or null; with bRemove false it stays queued.
	 */
	public static KeyCommand getKeyCommand(boolean bRemove)
	{
		return (KeyCommand) get(m_arrKeys, bRemove);
	}

	public static TouchCommand getTouchCommand(boolean bRemove)
	{
		return (TouchCommand) get(m_arrTouches, bRemove);
	}

	public static void removeKeyCommand()
	{
		get(m_arrKeys, true);
	}

	public static void removeTouchCommand()
	{
		get(m_arrTouches, true);
	}

	public static void clearKeyCommands()
	{
		m_arrKeys.removeAllElements();
	}

	public static void clearTouchCommands()
	{
		m_arrTouches.removeAllElements();
	}

	/**
	 * Locking the Vector itself uses the same lock as its own synchronized methods, so an add from
	 * the UI thread cannot fall between the isEmpty check and removeElementAt. An empty queue
	 * gives null; a peek (bRemove false) returns the same head again on the next call.
	 */
	private static Object get(Vector arr, boolean bRemove)
	{
		synchronized (arr)
		{
			if (arr.isEmpty())
				return null;
			Object cmd = arr.firstElement();
			if (bRemove)
				arr.removeElementAt(0);
			return cmd;
		}
	}
}
