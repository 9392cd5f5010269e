/*
 * Galaxy map screen. Galaxies 2 and 3 are enabled, and their lock overlays hidden, only once the
 * career adventure level reaches 15 and 30 respectively, and all three galaxy buttons get a 1.1
 * size change on select. Choosing a galaxy stores its number, 1 to 3, in CGEngine.m_nCurrentGalaxy
 * and queues a SelectLevelScreen with this screen as its parent. Back returns to the parent, or a
 * new MainMenuScreen, and starts that screen's entry animation.
 */
package dormerix.project_gui;

import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;

public class SelectGalaxyScreen extends UIScreen
{
	protected static final int ID_BUTTON_GALAXY1				= 10;
	protected static final int ID_BUTTON_GALAXY2				= 11;
	protected static final int ID_BUTTON_GALAXY3				= 12;

	protected static final int ID_WORLD_2_LOCK					= 100;
	protected static final int ID_WORLD_3_LOCK					= 101;

	protected static final int ID_STATIC_STARS					= 57;
	protected static final int ID_BUTTON_BACK					= 300;

	public SelectGalaxyScreen()
	{
		loadFromFile( "/map_view.lrs" );

		// galaxies unlock after 15 and 30 adventure levels
		((UIButton) findByID(ID_BUTTON_GALAXY2)).setActive(CGUserCareer.GetAdventureLevel() >= 15);
		((UIButton) findByID(ID_BUTTON_GALAXY3)).setActive(CGUserCareer.GetAdventureLevel() >= 30);

		// The lock conditions are the exact complement of the activation checks above. For
		// example, adventure level 20 leaves galaxy 2 active without a lock and galaxy 3 inactive
		// with its lock shown.
		findByID(ID_WORLD_2_LOCK).setVisible(CGUserCareer.GetAdventureLevel() < 15);
		findByID(ID_WORLD_3_LOCK).setVisible(CGUserCareer.GetAdventureLevel() < 30);

		findByID(ID_BUTTON_GALAXY1).SetChangeSizeOnSelect(1.1f);
		findByID(ID_BUTTON_GALAXY2).SetChangeSizeOnSelect(1.1f);
		findByID(ID_BUTTON_GALAXY3).SetChangeSizeOnSelect(1.1f);


	}

	public void onBack()
	{
		if( getParent() == null )
			setParent( new MainMenuScreen() );
		
		getParent().StartAnimationIn();

		UIScreen.SetNextScreen( null );
		
		readyForClose = true;
	}

	public boolean onTouchUpAction(int id)
	{
		boolean bResult = true;

		CGSoundSystem.Play( "menu_select.wav" );

		if( id == ID_BUTTON_GALAXY1 )
		{
			readyForClose = true;

			// This must be set before SelectLevelScreen is constructed on the next line, because
			// its constructor picks button textures, captions and unlocks from this value.
			CGEngine.m_nCurrentGalaxy = 1;
			SetNextScreen( new SelectLevelScreen());
			GetNextScreen().setParent( this );
		}
		else if( id == ID_BUTTON_GALAXY2 )
		{
			readyForClose = true;

			CGEngine.m_nCurrentGalaxy = 2;
			SetNextScreen( new SelectLevelScreen());
			GetNextScreen().setParent( this );
		}
		else if( id == ID_BUTTON_GALAXY3 )
		{
			readyForClose = true;
			CGEngine.m_nCurrentGalaxy = 3;
			SetNextScreen( new SelectLevelScreen());
			GetNextScreen().setParent( this );
		}
		else if(id == ID_BUTTON_BACK)
		{
			onBack();
		}
		else
			bResult = false;

		return bResult;
	}
}
