/*
 * Sets up a menu whose labels are filled from the translation table for Options.languageID. A
 * touch-up either opens a child screen parented to this one or leaves through onBack.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

/**
 * Leaderboard menu with buttons for high scores, achievements and back.
 */
public class LeaderBoardsScreen extends UIScreen
{
    protected	final static int ID_BUTTON_HIGHSCORES       = 20;
    protected	final static int ID_BUTTON_ACHIEVEMENTS     = 21;
    protected	final static int ID_BUTTON_BACK             = 300;

    protected	final static int ID_STATIC_HIGHSCORES       = 30;
    protected	final static int ID_STATIC_ACHIEVEMENTS     = 31;

    public LeaderBoardsScreen()
    {
        loadFromFile("/leader_view.lrs");
        ((UIStaticText) findByID(ID_STATIC_HIGHSCORES)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HIGHSCORES"));
        ((UIStaticText) findByID(ID_STATIC_ACHIEVEMENTS)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHIEVEMENTS"));
    }

    /**
     * Every touch-up plays the click sound, even when the ID matches no button, and in that case
     * the method returns false.
     */
    public boolean onTouchUpAction(int nID)
    {
        boolean bActionDetected  = true;

        CGSoundSystem.Play("menu_select.wav");

        if      (nID == ID_BUTTON_HIGHSCORES)
        {
            readyForClose = true;
            SetNextScreen(new HighScoresScreen());
            GetNextScreen().setParent(this);
        }
        else if (nID == ID_BUTTON_ACHIEVEMENTS)
        {
            readyForClose = true;
            // The achievements screen is parented to this one.
            SetNextScreen(new AchievementsScreen());
            GetNextScreen().setParent(this);
        }
        else if (nID == ID_BUTTON_BACK)
        {
            onBack();
        }
        else
        {
            bActionDetected = false;
        }

        return bActionDetected;
    }
    
    /**
     * When this menu was opened without a parent, a new OptionsScreen becomes its parent. That way
     * a parent exists when the screen closes with no next screen set.
     */
    public void onBack()
    {	
    	if(this.getParent() == null)
    	{
    		setParent(new OptionsScreen());
    	}    
    	SetNextScreen(null);
    	readyForClose = true;
    }
}
