/*
 * Confirmation dialog shown over a paused level, asking whether to give up the current adventure
 * progress. The constructor fills the shared yes/no layout with a translated prompt. The back
 * action goes through onTouchUpAction as the No button. Yes leaves for level selection and No
 * closes the dialog.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AbortAdventure extends UIScreen
{
    protected static final int ID_STATIC_TEXT            = 60;
    protected static final int ID_BUTTON_YES             = 61;
    protected static final int ID_BUTTON_NO              = 63;

	public AbortAdventure()
    {
        loadFromFile("/yesno_view.lrs"); 
        bDrawParent = true;
        m_nModalScreen = 1;
        UIStaticText st = (UIStaticText)findByID(ID_STATIC_TEXT);
        st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_PROGRESS"));
    }
	
	public void onBack()
	{
        onTouchUpAction(ID_BUTTON_NO);        
	}

	/**
	 * Plays the select sound before checking the ID, so unrecognized IDs also make the sound; only
	 * those return false.
	 */
	public boolean onTouchUpAction(int nID)
    {        
		CGSoundSystem.Play("menu_select.wav");
        boolean bProcessed = true;
        if(nID == ID_BUTTON_YES)
        {
            // back to the level selection
        	ApplicationData.setMainMenuMode();
            ApplicationData.PlayMusicMenu();
            UIScreen.SetNextScreen(new SelectLevelScreen());
            readyForClose = true;
        }        
        else if(nID == ID_BUTTON_NO)
        {
            // A parent must exist before closing with no next screen, so a new LevelPauseScreen is
            // attached when none was set.
            if( getParent() == null )
                setParent(new LevelPauseScreen());
            UIScreen.SetNextScreen(null);
			readyForClose = true;
        }        
        else
        {
            bProcessed = false;
        }
        return bProcessed;
    }
}
