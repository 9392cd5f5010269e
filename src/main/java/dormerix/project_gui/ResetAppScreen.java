/*
 * Yes/no confirmation dialog drawn over its parent. On yes, it resets the user career,
 * achievements and options, then makes sure the main-menu music is playing at the reset volume
 * before closing. On no, it closes without changes. Both answers return to the parent or, if none
 * was set, a new SettingsScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.dormerix.candypopper2.R;

public class ResetAppScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT				= 60;
	protected static final int ID_BUTTON_YES				= 61;
	protected static final int ID_BUTTON_NO					= 63;

	public ResetAppScreen()
	{
		loadFromFile( "/yesno_view.lrs" );

		bDrawParent = true;
		UIStaticText text = (UIStaticText) findByID( ID_STATIC_TEXT );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ARE_YOU_SURE"));
	}

	public void onBack()
	{
		if( getParent() == null )
			setParent( new SettingsScreen() );

		UIScreen.SetNextScreen( null );

		readyForClose = true;
	}

	public boolean onTouchUpAction(int id)
	{
		boolean bResult = true;

		CGSoundSystem.Play( "menu_select.wav" );

		if(	 id == ID_BUTTON_YES )
		{
			CGUserCareer.Reset();
			CGAchievements.Reset();
			Options.reset();

			// This runs after Options.reset. If no music is playing, the main-menu track starts;
			// mainmenu or mainmenu_midi is chosen by Platform.m_bHiMusic. Otherwise the playing
			// track only takes the reset Options.MusicVolume.
			if( !CGSoundSystem.IsMusicPlayed() )
			{
				// start music
				if( Platform.m_bHiMusic )
					CGSoundSystem.PlayMusic( R.raw.mainmenu );
				else
					CGSoundSystem.PlayMusic( R.raw.mainmenu_midi );
			}
			else
				CGSoundSystem.SetMusicVolume( Options.MusicVolume );


			onBack();
		}
		else if( id == ID_BUTTON_NO )
			onBack();
		else
			bResult = false;

		return bResult;
	}
}
