/*
 * Shows the finished level's statistics as an overlay drawn over the parent screen. Each row is a
 * translated label at font size 28 plus a value read once from CGLevelStats in the constructor, so
 * the values do not change while the screen is open. Back closes it without a next screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class LevelInfoScreen extends UIScreen
{
    /**
     * Each statistic has a label ID and a value ID. For example, points uses label 9 and value 2.
     */
    protected	final static int ID_STATIC_POINTS           = 9;
    protected	final static int ID_STATIC_POINTS_VALUE     = 2;
    protected	final static int ID_STATIC_COMBOS           = 10;
    protected	final static int ID_STATIC_COMBOS_VALUE     = 3;
    protected	final static int ID_STATIC_MAXCOMBO         = 11;
    protected	final static int ID_STATIC_MAXCOMBO_VALUE   = 4;
    protected	final static int ID_STATIC_MAXCHAIN         = 12;
    protected	final static int ID_STATIC_MAXCHAIN_VALUE   = 5;
    protected	final static int ID_STATIC_TIME             = 13;
    protected	final static int ID_STATIC_TIME_VALUE       = 6;

    protected	final static int ID_BUTTON_BACK             = 300;

    public LevelInfoScreen()
    {
        loadFromFile("/level_info_view.lrs");
        // The parent screen keeps being drawn underneath this one.
        bDrawParent = true;

        ((UIStaticText) findByID(ID_STATIC_POINTS)).setFontSize(28);
        ((UIStaticText) findByID(ID_STATIC_POINTS)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_SCORE") + ApplicationData.defaultFont.encodeDynamicString(":"));
        ((UIStaticText) findByID(ID_STATIC_POINTS_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString("" + CGLevelStats.m_nScore));

        ((UIStaticText) findByID(ID_STATIC_COMBOS)).setFontSize(28);
        ((UIStaticText) findByID(ID_STATIC_COMBOS)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SCORE_COMBOS"));
        ((UIStaticText) findByID(ID_STATIC_COMBOS_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString("" + CGLevelStats.m_nCombos));

        ((UIStaticText) findByID(ID_STATIC_MAXCOMBO)).setFontSize(28);
        ((UIStaticText) findByID(ID_STATIC_MAXCOMBO)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SCORE_MAX_COMBO"));
        ((UIStaticText) findByID(ID_STATIC_MAXCOMBO_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString("" + CGLevelStats.m_nMaxCombo));

        ((UIStaticText) findByID(ID_STATIC_MAXCHAIN)).setFontSize(28);
        ((UIStaticText) findByID(ID_STATIC_MAXCHAIN)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SCORE_MAX_CHAIN"));
        ((UIStaticText) findByID(ID_STATIC_MAXCHAIN_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString("" + CGLevelStats.m_nMaxChain));

        ((UIStaticText) findByID(ID_STATIC_TIME)).setFontSize(28);
        ((UIStaticText) findByID(ID_STATIC_TIME)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SCORE_TIME"));

        // Values are turned into text by string concatenation before encoding. A score of 1250
        // becomes "1250", and the time goes through Utils.formatTimeAsc first.
        String s = Utils.formatTimeAsc(CGLevelStats.m_nTimeStatsInMs);
        ((UIStaticText) findByID(ID_STATIC_TIME_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString("" + s));
    }

    public boolean onTouchUpAction(int nID)
    {
        // Every touch-up plays the click sound, and only the back button counts as handled.
        boolean bActionDetected	 = true;

        CGSoundSystem.Play("menu_select.wav");

        if      (nID == ID_BUTTON_BACK)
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
     * Without a parent, a new LevelWinScreen is attached as the parent, so there is always a
     * parent screen when this one closes with no next screen.
     */
    public void onBack()
    {	
    	if(this.getParent() == null)
    	{
    		setParent(new LevelWinScreen());  
    	}  
    	SetNextScreen(null);
    	readyForClose = true;
    }
}
