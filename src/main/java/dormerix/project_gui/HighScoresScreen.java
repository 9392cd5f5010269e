/*
 * Lists time and score, four rows at a time, for the unbroken run of levels from the first that
 * have stars, with up and down buttons to move the window. The constructor sets translated column
 * headers and finds m_nLastIndex. UpdateInfo fills the rows from m_nTopIndex and decides which
 * buttons show, and the buttons shift m_nTopIndex by one before calling it again.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class HighScoresScreen extends UIScreen
{
    final protected int ID_BUTTON_BACK          = 300;
    final protected int ID_BUTTON_UP            = 35;
    final protected int ID_BUTTON_DOWN          = 36;

    protected int m_nTopIndex = 0;
    /**
     * Index of the last level in that run, or -1 when level 0 has no stars.
     */
    protected int m_nLastIndex = -1;
    
    public HighScoresScreen()
    {   
        loadFromFile("/high_score_view.lrs");        
        
        ((UIStaticText)findByID(40)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_PLANET"));
        ((UIStaticText)findByID(41)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_TIME"));
        ((UIStaticText)findByID(42)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_SCORE"));

        // find the last level in a row that has been completed
        for (int i = 0; i < CGUserCareer.eLevelsNr; i++)
        {
            // Scanning stops at the first level without stars, so a level completed after a gap is
            // not listed.
            if (CGUserCareer.GetLevelStars(i, 0) > 0)
                m_nLastIndex = i;            
            else
                break;
        }

        UpdateInfo();
   }
    
    protected void UpdateInfo()
    {
        // With nothing to list, both buttons are hidden and the row texts are left untouched.
        if (m_nLastIndex < 0)
        {
          findByID(ID_BUTTON_UP).setVisible(false);
          findByID(ID_BUTTON_DOWN).setVisible(false);
        } 
        else
        {
          findByID(ID_BUTTON_UP).setVisible(true);
          findByID(ID_BUTTON_DOWN).setVisible(true);

          if (m_nTopIndex == 0)
          {
              findByID(ID_BUTTON_UP).setVisible(false);
          }

          final int nStartIndex = m_nTopIndex;
          int nStopIndex = m_nTopIndex + 3;

          // The window runs from top to top + 3, cut at m_nLastIndex. With m_nLastIndex 5 and
          // m_nTopIndex 2 the stop is 5, so rows show levels 2 to 5 and down is hidden. Hiding
          // down at the end, and up at 0, keeps m_nTopIndex in range.
          if (nStopIndex >= m_nLastIndex)
          {
              findByID(ID_BUTTON_DOWN).setVisible(false);
              nStopIndex = m_nLastIndex;
          }

          for (int i = 0; i < 4; i++)
          {
              int nIndex = nStartIndex + i;
              // Each row owns three consecutive text IDs starting at 43: row 0 uses 43 to 45 and
              // row 3 uses 52 to 54, for label, time and score.
              final int nID = i * 3 + 43;

              // Rows past the stop index get empty strings, so text from a previous window does
              // not remain.
              if (nIndex <= nStopIndex)
              {
                  // The label is index / 15 and index % 15, each plus one, so index 17 shows 2 -
                  // 3.
                  int nG = nIndex / 15;
                  int nL = nIndex % 15;
                  
                  ((UIStaticText)findByID(nID)).setText(ApplicationData.defaultFont.encodeDynamicString((nG + 1) + " - " + (nL + 1)));
                  ((UIStaticText)findByID(nID + 1)).setText(ApplicationData.defaultFont.encodeDynamicString(Utils.formatTimeAsc(CGUserCareer.GetLevelTime(nIndex))));
                  ((UIStaticText)findByID(nID + 2)).setText(ApplicationData.defaultFont.encodeDynamicString("" + CGUserCareer.GetLevelScore(nIndex)));
              }
              else
              {
                  ((UIStaticText)findByID(nID)).setText(ApplicationData.defaultFont.encodeDynamicString(""));
                  ((UIStaticText)findByID(nID + 1)).setText(ApplicationData.defaultFont.encodeDynamicString(""));
                  ((UIStaticText)findByID(nID + 2)).setText(ApplicationData.defaultFont.encodeDynamicString(""));
              }
          }
        }
    }

	public void onBack()
	{
		if(getParent() == null)
		{
            setParent(new LeaderBoardsScreen());            
		}
		
		UIScreen.SetNextScreen(null);
		readyForClose=true;
	}
	
	public boolean onTouchUpAction(int nID)
    {
		CGSoundSystem.Play("menu_select.wav");
        boolean bProcessed = true;
        if(nID == ID_BUTTON_UP)
        {
            m_nTopIndex--;
            UpdateInfo();
        }
        else if(nID == ID_BUTTON_DOWN)
        {
            m_nTopIndex++;
            UpdateInfo();
        }
        else if(nID == ID_BUTTON_BACK)
        {
			onBack();
        }        
        else
        {
            bProcessed = false;
        }
        return bProcessed;
    }
}
