/*
 * Abstract contract for a game: set-up and tear-down, three-stage per-file loading that returns
 * ints, a timed logic update, drawing, and touch and key input.
 */
package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;

public abstract class Game
{
	public abstract int init();
	public abstract void destroy();
	public abstract int startLoading(String szFile);
	public abstract int stepLoading(String szFile);
	public abstract int endLoading(String szFile);
	public abstract void updateLogic(long nDeltaTimeInMs);
	public abstract void drawGamePlay();
	public abstract void processTouchCommand(TouchCommand cmd);
	public abstract void processKeyCommand(KeyCommand cmd);
}
