/*
 * Options hub that labels its four entries with translated headers and routes touches. Help,
 * Settings, Leaderboards and Credits each queue the matching screen and make this screen its
 * parent, and each marks this screen ready to close. The back button instead clears the queued
 * screen and returns to the parent, or a new MainMenuScreen when none was set. Screen changes go
 * through UIScreen's static SetNextScreen and GetNextScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class OptionsScreen extends UIScreen
{
	protected static final int ID_BUTTON_HELP					= 60;
	protected static final int ID_BUTTON_SETTINGS				= 61;
	protected static final int ID_BUTTON_LEADERBOARDS			= 62;
	protected static final int ID_BUTTON_CREDITS				= 63;
	protected static final int ID_STATIC_HELP					= 80;
	protected static final int ID_STATIC_SETTINGS				= 81;
	protected static final int ID_STATIC_LEADERBOARDS			= 82;
	protected static final int ID_STATIC_CREDITS				= 83;


	protected static final int ID_BUTTON_BACK					= 300;


	public OptionsScreen()
	{
		loadFromFile( "/options_view.lrs" );

		UIStaticText text = (UIStaticText) findByID( ID_STATIC_HELP );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_HELP"));

		text = (UIStaticText) findByID( ID_STATIC_SETTINGS );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_SETTINGS"));

		text = (UIStaticText) findByID( ID_STATIC_LEADERBOARDS );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_LEADERBOARDS"));

		text = (UIStaticText) findByID( ID_STATIC_CREDITS );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_CREDITS"));
	}

	public void onBack()
	{
		if( getParent() == null )
			setParent( new MainMenuScreen() );

		// Null leaves no new screen queued, so the parent set just above is where the user goes
		// back to.
		UIScreen.SetNextScreen( null );

		readyForClose = true;
	}

	public boolean onTouchUpAction(int id)
	{
		boolean bResult = true;

		CGSoundSystem.Play( "menu_select.wav" );

		if(	 id == ID_BUTTON_HELP )
		{
			readyForClose = true;
			SetNextScreen( new HelpScreen() );
			// GetNextScreen returns the screen queued on the line above. The parent link therefore
			// goes on the new HelpScreen, not on this one.
			GetNextScreen().setParent( this );
		}
		else if(	 id == ID_BUTTON_SETTINGS )
		{
			SetNextScreen( new SettingsScreen( ));
			GetNextScreen().setParent( this );
			readyForClose = true;
		}
		else if(	 id == ID_BUTTON_LEADERBOARDS )
		{
			readyForClose = true;
			SetNextScreen( new LeaderBoardsScreen());
			GetNextScreen().setParent( this );
		}
		else if(	 id == ID_BUTTON_CREDITS )
		{
			readyForClose = true;
			SetNextScreen( new AboutScreen());
			GetNextScreen().setParent( this );
		}
		else if(	 id == ID_BUTTON_BACK )
		{
			onBack();
		}
		else
			bResult = false;

		// Unknown ids return false, though the select sound has already played.
		return bResult;
	}
}
