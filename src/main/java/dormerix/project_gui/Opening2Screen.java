/*
 * Second page of the opening sequence, with the same slowed animation as the first page. The next
 * button, or the back action routed to it, closes this screen. It queues SelectGalaxyScreen with a
 * null parent and clears the texture manager.
 */
package dormerix.project_gui;

import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;

public class Opening2Screen extends UIScreen
{
	protected static final int ID_BUTTON_NEXT	= 300;

	public Opening2Screen()
	{
		loadFromFile( "/opening_02.lrs" );
	}

	public void onUpdate(int deltaTimeInMs)
	{
		// The frame time is scaled down by 1.2 to slow the animation, e.g. 30 ms becomes 25.
		super.onUpdate((int)(deltaTimeInMs/1.2));
	}

	public void onBack()
	{
		onTouchUpAction( ID_BUTTON_NEXT );
	}

	public boolean onTouchUpAction(int id)
	{
		boolean bResult = true;
		CGSoundSystem.Play( "menu_select.wav" );
		if(	id == ID_BUTTON_NEXT )
		{
			readyForClose = true;
			setParent( null );
			SetNextScreen( new SelectGalaxyScreen());
			// Textures are cleared after SelectGalaxyScreen has been constructed, so the clear
			// runs after that constructor has loaded its layout.
			TextureManager.ClearTextures();
		}
		else
			bResult = false;

		return bResult;
	}
}
