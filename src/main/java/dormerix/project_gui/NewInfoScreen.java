/*
 * Shows an in-game popup drawn over its parent screen, with a description looked up from the
 * translation ID the caller passes and a fixed "info" title. The back button or the back action
 * closes it. Closing clears any queued next screen, unpauses the engine, and supplies a new
 * HudScreen as parent when none was set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class NewInfoScreen extends UIScreen
{
	protected static final int ID_STATIC_NAME				= 58;
	protected static final int ID_STATIC_TITLE				= 59;
	protected static final int ID_STATIC_DESC				= 60;

	protected static final int ID_IMAGE_POWERUP				= 64;
	protected static final int ID_BUTTON_BACK				= 500;

	public NewInfoScreen(String strTextID )
	{
		loadFromFile( "/ingame_popup.lrs" );

		bDrawParent = true;

		TextureManager.CreateFilteredTexture( ShopWindowScreen.arrTextureName[0] );

		UIStaticText text = (UIStaticText) findByID( ID_STATIC_DESC );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, strTextID ));

		text = (UIStaticText) findByID( ID_STATIC_TITLE );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_INFO" ));
	}

	public void onBack()
	{
		if( getParent() == null )
			setParent( new HudScreen() );

		UIScreen.SetNextScreen( null );
		CGEngine.m_bPause = false;

		readyForClose = true;
	}

	/**
	 * The select sound plays for every touch-up, including ids this screen does not handle. For
	 * those ids it returns false.
	 */
	public boolean onTouchUpAction(int id)
	{
		CGSoundSystem.Play( "menu_select.wav" );

		boolean bResult = true;
		if(	id == ID_BUTTON_BACK )
		{
			onBack();
		}
		else
			bResult = false;

		return bResult;
	}
}
