/*
 * Announces a newly unlocked power-up in a modal popup drawn over its parent. The constructor
 * loads the popup layout, shows the power-up's image, name and description looked up by its ID,
 * and plays an unlock sound. The back button or back action closes it. Closing clears the queued
 * next screen, resets the engine's pause flag, and supplies a new HudScreen as parent if none
 * exists.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class NewPowerupScreen extends UIScreen
{
	protected static final int ID_STATIC_NAME				= 58;
	protected static final int ID_STATIC_TITLE				= 59;
	protected static final int ID_STATIC_DESC				= 60;

	protected static final int ID_IMAGE_POWERUP				= 64;
	protected static final int ID_BUTTON_BACK				= 500;

	/**
	 * powerupID is both an index into ShopWindowScreen.arrTextureName and the suffix of the
	 * translation keys, e.g. 3 gives "TID_POWERUP_FULL_DESCRIPTION_3" and
	 * "TID_POWERUP_SHORT_DESCRIPTION_3". It must be a valid index into that array.
	 */
	public NewPowerupScreen(int powerupID)
	{
		loadFromFile( "/ingame_popup.lrs" );

		bDrawParent = true;
		m_nModalScreen = 1;

		CGTexture powerupTexture = TextureManager.CreateFilteredTexture( ShopWindowScreen.arrTextureName[powerupID]);
		UIImage powerupImage = (UIImage) findByID( ID_IMAGE_POWERUP );
		powerupImage.setTexture(powerupTexture);

		UIStaticText text = (UIStaticText) findByID( ID_STATIC_DESC );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POWERUP_FULL_DESCRIPTION_" +powerupID));

		text = (UIStaticText) findByID( ID_STATIC_TITLE );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POPUP_NEW_POWER_UP"));
		
		text = (UIStaticText) findByID( ID_STATIC_NAME );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POWERUP_SHORT_DESCRIPTION_" +powerupID));

		CGSoundSystem.Play( "powerup_unlocked.wav" );
	}

	public void onBack()
	{
		if( getParent() == null )
			setParent( new HudScreen() );

		UIScreen.SetNextScreen( null );
		// Clears the engine's pause flag as the popup closes, so the game is no longer paused.
		CGEngine.m_bPause = false;

		readyForClose = true;
	}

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
