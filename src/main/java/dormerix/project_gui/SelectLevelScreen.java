/*
 * Level grid for the galaxy held in CGEngine.m_nCurrentGalaxy. The constructor clears textures and
 * loads the layout. It then reskins the 15 level buttons (ids 60 to 74) for that galaxy, captions
 * them, and enables those the career has reached. It also shows up to three star images per level
 * from the career's star records and sets CGEngine.m_nSurvivalLevel to -1. Selecting a level
 * writes its 1-based number within the galaxy to CGEngine.m_nCurrentLevel and queues LoadingScreen
 * with no parent. Back returns to the parent or a new SelectGalaxyScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;

public class SelectLevelScreen extends UIScreen
{
	protected static final int ID_BUTTON_FIRSTLEVEL			= 60;
	protected static final int ID_BUTTON_FIRSTLEVELTEXT	= 30;
	protected static final int ID_BUTTON_FIRSTLEVELSTAR	= 100;
	protected static final int ID_STATIC_STARS 					= 250;
	protected static final int ID_IMAGE_GALAXY		 			= 52;
	protected static final int ID_STATIC_GALAXY		 			= 500;
	protected static final int ID_BUTTON_BACK				= 15;

	/**
	 * Both the number of buttons per galaxy and the stride that turns a galaxy and a button into a
	 * career-wide level index.
	 */
	protected static final int NUM_LEVELS				= 15;
	protected CGTexture m_pGalaxyTexture;

    public SelectLevelScreen()
    {
		// ClearTextures runs before loadFromFile, so the clear cannot drop the textures this
		// layout and the galaxy branches below create.
		TextureManager.ClearTextures();
		loadFromFile( "/level_select_view.lrs" );

		// change buttons according to galaxy
		if( CGEngine.m_nCurrentGalaxy == 1 )
		{
			CGTexture normalTexture = TextureManager.CreateFilteredTexture( "/menu/b_level1.png");
			CGTexture selectedTexture = TextureManager.CreateFilteredTexture( "/menu/b_level1_s.png");
			CGTexture inactiveTexture = TextureManager.CreateFilteredTexture( "/menu/b_level1_i.png");
			// A galaxy other than 1 to 3 keeps the layout's own button textures.
			for( int i=ID_BUTTON_FIRSTLEVEL; i<ID_BUTTON_FIRSTLEVEL+NUM_LEVELS; i++ )
			{
				// findByID must return a UIButton for every id from 60 to 74. Unlike the caption
				// and activation loops, this loop does not check for null.
				UIButton btn = (UIButton)findByID(i);

				btn.changeNormalTextures(normalTexture);
				btn.changeSelectedTextures(selectedTexture);
				btn.changeInactiveTextures(inactiveTexture);
			}
		}
		else	if( CGEngine.m_nCurrentGalaxy == 2 )
		{
			CGTexture normalTexture = TextureManager.CreateFilteredTexture( "/menu/b_level2.png");
			CGTexture selectedTexture = TextureManager.CreateFilteredTexture( "/menu/b_level2_s.png");
			CGTexture inactiveTexture = TextureManager.CreateFilteredTexture( "/menu/b_level2_i.png");
			for( int i=ID_BUTTON_FIRSTLEVEL; i<ID_BUTTON_FIRSTLEVEL+NUM_LEVELS; i++ )
			{
				UIButton btn = (UIButton)findByID(i);

				btn.changeNormalTextures(normalTexture);
				btn.changeSelectedTextures(selectedTexture);
				btn.changeInactiveTextures(inactiveTexture);
			}
		}
		else	if( CGEngine.m_nCurrentGalaxy == 3 )
		{
			CGTexture normalTexture = TextureManager.CreateFilteredTexture( "/menu/b_level3.png");
			CGTexture selectedTexture = TextureManager.CreateFilteredTexture( "/menu/b_level3_s.png");
			CGTexture inactiveTexture = TextureManager.CreateFilteredTexture( "/menu/b_level3_i.png");
			for( int i=ID_BUTTON_FIRSTLEVEL; i<ID_BUTTON_FIRSTLEVEL+NUM_LEVELS; i++ )
			{
				UIButton btn = (UIButton)findByID(i);

				btn.changeNormalTextures(normalTexture);
				btn.changeSelectedTextures(selectedTexture);
				btn.changeInactiveTextures(inactiveTexture);
			}
		}

			// level captions as "galaxy-level"
			for( int i=ID_BUTTON_FIRSTLEVELTEXT; i<ID_BUTTON_FIRSTLEVELTEXT + NUM_LEVELS; i++ )
			{
				// Caption ids run from 30 to 44. For example, id 33 in galaxy 2 gives i - 30 + 1 =
				// 4 and reads "2-4".
				String nameDisplay = CGEngine.m_nCurrentGalaxy + "-" + (i-ID_BUTTON_FIRSTLEVELTEXT+1);
				// An id that is missing or is not static text is skipped, so the layout may leave
				// out some captions.
				if(findByID(i) != null && findByID(i).getType() == UIControll.eType_StaticText)
				{
					UIStaticText st = (UIStaticText)findByID(i);
					st.setAlignment(3);

					st.setFontSize(30f);
					st.setText(ApplicationData.defaultFont.encodeDynamicString( nameDisplay));
				}
			}
		for( int i=ID_BUTTON_FIRSTLEVEL; i<ID_BUTTON_FIRSTLEVEL+ NUM_LEVELS; i++ )
		{
			// nLevel is a 0-based index across all galaxies, e.g. galaxy 2, button 63 gives 15 + 3 =
			// 18; a button is active once the adventure level reaches that index, so galaxy 1's
			// first level is active for any adventure level of 0 or more.
			int nLevel = ((CGEngine.m_nCurrentGalaxy-1)*NUM_LEVELS) + (i-ID_BUTTON_FIRSTLEVEL);
			// A missing control is skipped, so activation does not require every button id to
			// exist.
			if(findByID(i) != null)
				findByID(i).setActive(CGUserCareer.GetAdventureLevel() >= nLevel);
		}

		for( int i=0; i<NUM_LEVELS; i++ )
		{
			// Each level owns three consecutive star image ids starting at 100. For example, i = 4
			// uses 112, 113 and 114. The second argument to GetLevelStars picks which of the
			// three, and that image is shown when the result is positive.
			int nStarIndex = ID_BUTTON_FIRSTLEVELSTAR + i*3;
			// This is the same career-wide index as in the activation loop; for example, galaxy 3
			// with i = 0 gives 30.
			int nLevel = ( CGEngine.m_nCurrentGalaxy -1 ) * NUM_LEVELS + i;

			((UIImage) findByID(nStarIndex)).setVisible(CGUserCareer.GetLevelStars(nLevel, 0) > 0);
			((UIImage) findByID(nStarIndex+1)).setVisible(CGUserCareer.GetLevelStars(nLevel, 1) > 0);
			((UIImage) findByID(nStarIndex+2)).setVisible(CGUserCareer.GetLevelStars(nLevel, 2) > 0);
		}

			CGEngine.m_nSurvivalLevel = -1;
    }

	public boolean onTouchUpAction(int id)
	{
		boolean bResult = true;

		CGSoundSystem.Play( "menu_select.wav" );

		if(  id == ID_BUTTON_BACK ) 
		{
			onBack();
		}
		else if((id >= ID_BUTTON_FIRSTLEVEL)&&(id < ID_BUTTON_FIRSTLEVEL + NUM_LEVELS))
		{
			// Button 60 maps to level 1 and button 74 to level 15. This number counts within the
			// galaxy, unlike the 0-based career-wide index used in the constructor.
			CGEngine.m_nCurrentLevel = id-ID_BUTTON_FIRSTLEVEL+1;
			setParent(null);
			SetNextScreen(new LoadingScreen());

			readyForClose = true;
		}
		else
			bResult = false;

		return bResult;
	}

	public void onBack()
	{
		if( getParent() == null )
			setParent( new SelectGalaxyScreen() );

		UIScreen.SetNextScreen( null );

		readyForClose = true;
	}
}
