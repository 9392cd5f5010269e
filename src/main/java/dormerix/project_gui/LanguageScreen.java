/*
 * Presents six language buttons. A touch-up on one stores the matching languageID, persists the
 * options, reloads the language data and moves on to SoundScreen with the out transition and
 * animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class LanguageScreen extends UIScreen 
{
	protected final static int ID_BUTTON_LANGUAGE1	= 100;
	protected final static int ID_BUTTON_LANGUAGE2	= 101;
	protected final static int ID_BUTTON_LANGUAGE3	= 102;
	protected final static int ID_BUTTON_LANGUAGE4	= 103;
	protected final static int ID_BUTTON_LANGUAGE5	= 104;
	protected final static int ID_BUTTON_LANGUAGE6	= 105;
	
	public LanguageScreen()
	{
		loadFromFile("/language_view.lrs");
	}

	public boolean onTouchUpAction(int nID)
	{
		boolean bActionDetected	 = true;		
		
		// The flag and the click sound run on every touch-up, including IDs that match no button.
		Options.isLanguageSelected = true;
		
		CGSoundSystem.Play("menu_select.wav");
		
		// Button IDs 100 to 105 map to languageID 0 to 5. For example, ID 103 stores 3.
		// SoundScreen is created only after loadLanguages has run with the new ID.
		if		(nID == ID_BUTTON_LANGUAGE1) 
		{
			Options.languageID = 0;
			Options.writeConfigurationToStore();
			ApplicationData.loadLanguages();
			UIScreen.SetNextScreen(new SoundScreen());
			StartTransitionOut();
			StartAnimationOut();
			readyForClose = true;			
		}
		else if	(nID == ID_BUTTON_LANGUAGE2) 
		{
			Options.languageID = 1;
			Options.writeConfigurationToStore();
			ApplicationData.loadLanguages();
			UIScreen.SetNextScreen(new SoundScreen());
			StartTransitionOut();
			StartAnimationOut();
			readyForClose = true;
			
		}
		else if	(nID == ID_BUTTON_LANGUAGE3) 
		{
			Options.languageID = 2;
			Options.writeConfigurationToStore();
			ApplicationData.loadLanguages();
			UIScreen.SetNextScreen(new SoundScreen());
			StartTransitionOut();
			StartAnimationOut();
			readyForClose = true;
			
		}
		else if	(nID == ID_BUTTON_LANGUAGE4) 
		{
			Options.languageID = 3;
			Options.writeConfigurationToStore();
			ApplicationData.loadLanguages();
			UIScreen.SetNextScreen(new SoundScreen());
			StartTransitionOut();
			StartAnimationOut();
			readyForClose = true;
			
		}
		else if	(nID == ID_BUTTON_LANGUAGE5) 
		{
			Options.languageID = 4;
			Options.writeConfigurationToStore();
			ApplicationData.loadLanguages();
			UIScreen.SetNextScreen(new SoundScreen());
			StartTransitionOut();
			StartAnimationOut();
			readyForClose = true;
			
		}
		else if	(nID == ID_BUTTON_LANGUAGE6) 
		{
			Options.languageID = 5;
			Options.writeConfigurationToStore();
			ApplicationData.loadLanguages();
			UIScreen.SetNextScreen(new SoundScreen());
			StartTransitionOut();
			StartAnimationOut();
			readyForClose = true;
			
		}					  		 
		else
		{
			// Returning false tells the caller the touch matched no language button.
			bActionDetected = false;
		}
		
		return bActionDetected;
	}
}
