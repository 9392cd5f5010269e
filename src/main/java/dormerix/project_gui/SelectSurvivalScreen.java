/*
 * Survival level picker with nine buttons (ids 20 to 28) and nine number captions (ids 40 to 48).
 * Unlocked levels get the survival button textures, using a separate set when completed, and
 * locked levels are deactivated. Every caption shows the level number. Choosing a level writes its
 * 0-based index to CGEngine.m_nSurvivalLevel, which the constructor had set to -1, and queues
 * LoadingScreen with no parent. Back returns to the parent or a new MainMenuScreen and starts that
 * screen's entry animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;

public class SelectSurvivalScreen extends UIScreen
{
	protected static final int ID_BUTTON_FIRSTLEVEL		= 20;
	protected static final int ID_BUTTON_TEXT			= 40;
	protected static final int ID_BUTTON_BACK			= 300;

	/**
	 * An instance constant here, unlike the static one in SelectLevelScreen. It bounds both the
	 * constructor loop and the id range accepted in onTouchUpAction.
	 */
	protected final int 		NUM_LEVELS 				= 9;

    public SelectSurvivalScreen()
    {
    	TextureManager.ClearTextures();
		loadFromFile( "/survival_view.lrs" );

		// m_bSurvivalLevel and arrSurvivalCompleted need at least NUM_LEVELS (9) entries; locked
		// levels only have their button deactivated.
		for( int i = 0; i < NUM_LEVELS; i++ )
		{
			if( CGUserCareer.m_bSurvivalLevel[i] )
			{
				UIButton btn = (UIButton)findByID( i + ID_BUTTON_FIRSTLEVEL );
				if( CGUserCareer.arrSurvivalCompleted[i])
					btn.setTextures( "/menu/b_level_surv_ok.png", "/menu/b_level_surv_ok_s.png", "/menu/b_level_surv_ok.png" );
				else
					btn.setTextures( "/menu/b_level_surv.png", "/menu/b_level_surv_s.png", "/menu/b_level_surv.png" );
			}
			else
				findByID( i + ID_BUTTON_FIRSTLEVEL ).setActive(false);

			// The caption keeps a leading space; for example, index 0 shows " 1".
			String str = " " + (i+1);

			UIStaticText st = (UIStaticText)findByID(i + ID_BUTTON_TEXT);
			st.setFontSize(50.0f);
			st.setText( ApplicationData.defaultFont.encodeDynamicString( str ));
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
		else if(( id >= ID_BUTTON_FIRSTLEVEL)&&( id < ID_BUTTON_FIRSTLEVEL  + NUM_LEVELS ))
		{
			// Button 20 gives 0 and button 28 gives 8. This is 0-based, unlike the 1-based
			// m_nCurrentLevel set by SelectLevelScreen.
			CGEngine.m_nSurvivalLevel = id - ID_BUTTON_FIRSTLEVEL;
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
			setParent( new MainMenuScreen() );
		// The entry animation is started even on a MainMenuScreen that was just created as the
		// fallback parent.
		getParent().StartAnimationIn();

		UIScreen.SetNextScreen( null );

		readyForClose = true;
	}
}
