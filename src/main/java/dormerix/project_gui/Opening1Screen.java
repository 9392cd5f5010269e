/*
 * First page of the opening sequence. Constructing it marks the opening as watched in the user
 * career, before the user taps anything. The next button, or the back action routed to it, closes
 * this screen and queues Opening2Screen with the parent set to null.
 */
package dormerix.project_gui;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;

public class Opening1Screen extends UIScreen
{
	protected static final int ID_BUTTON_NEXT	= 300;

	public Opening1Screen()
	{
		loadFromFile( "/opening_01.lrs" );
		CGUserCareer.m_bIsOpeningWatched = true;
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
		// The sound plays for every touch-up id, handled or not.
		CGSoundSystem.Play( "menu_select.wav" );
		if(	id == ID_BUTTON_NEXT )
		{
			readyForClose = true;
			setParent( null );
			SetNextScreen( new Opening2Screen() );
		}
		else
			bResult = false;

		return bResult;
	}
}
