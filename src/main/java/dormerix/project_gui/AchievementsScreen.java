/*
 * Browses the achievements one at a time, showing a counter, a translated title and description,
 * and an on or off image by completion state. The constructor caches the three text fields and
 * both textures, then UpdateInfo redraws everything for m_nCurrentAchievement. The previous and
 * next buttons step that index with wrap-around before calling UpdateInfo again.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AchievementsScreen extends UIScreen
{
    protected static final int ID_STATIC_ACHIEVE_NR        = 13;
    protected static final int ID_STATIC_ACHIEVE_TITLE     = 12;
    protected static final int ID_STATIC_ACHIEVE_DESC      = 11;
    protected static final int ID_IMAGE_AVAILABLE          = 30;
    protected static final int ID_BUTTON_PREV              = 40;
    protected static final int ID_BUTTON_NEXT              = 50;
    protected static final int ID_BUTTON_BACK              = 300;

    /**
     * Upper bound for the index; valid values run from 0 to eMaxAchievements - 1.
     */
    protected final int m_nMaxAchievements   = CGAchievements.eMaxAchievements;

    protected UIStaticText m_AchieveNrStatic;
    protected UIStaticText m_AchieveTitleStatic;
    protected UIStaticText m_AchieveDescrStatic;

    protected CGTexture    m_pAchieveOnTexture;
    protected CGTexture    m_pAchieveOfTexture;

    /**
     * Index of the shown achievement; it is also the suffix of the translation keys, so
     * TID_ACHIEVEMENT_HEADER_3 belongs to index 3.
     */
    protected int          m_nCurrentAchievement     = 0;


    public AchievementsScreen()
    {
        loadFromFile("/achievements_view.lrs");

        m_AchieveNrStatic       = (UIStaticText)findByID( ID_STATIC_ACHIEVE_NR    );
        m_AchieveTitleStatic    = (UIStaticText)findByID( ID_STATIC_ACHIEVE_TITLE );
        m_AchieveDescrStatic    = (UIStaticText)findByID( ID_STATIC_ACHIEVE_DESC  );

        m_nCurrentAchievement = 0;
        m_pAchieveOnTexture = TextureManager.CreateFilteredTexture("/menu/a_achive_on.png");
        m_pAchieveOfTexture = TextureManager.CreateFilteredTexture("/menu/a_achive_of.png");

        UpdateInfo();
    }

    /**
     * Rebuilds every field from m_nCurrentAchievement. The counter is one-based, so with
     * m_nMaxAchievements at 20, index 0 reads 1/20. The image takes the on texture only when
     * CGAchievements reports that index completed.
     */
    protected void UpdateInfo()
    {
        m_AchieveNrStatic.setText     ( ApplicationData.defaultFont.encodeDynamicString((m_nCurrentAchievement+ 1) + "/" + m_nMaxAchievements));
        m_AchieveTitleStatic.setText  ( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHIEVEMENT_HEADER_" + m_nCurrentAchievement));
        m_AchieveDescrStatic.setText  ( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHIEVEMENT_LONG_DESCRIPTION_" + m_nCurrentAchievement));

        if (CGAchievements.isAchievementCompleted(m_nCurrentAchievement) == true)
        {
            ((UIImage)findByID(ID_IMAGE_AVAILABLE)).setTexture(m_pAchieveOnTexture);
        }
        else
        {
            ((UIImage)findByID(ID_IMAGE_AVAILABLE)).setTexture(m_pAchieveOfTexture);
        }
    }
    

    public void onBack()
    {
        // A new LeaderBoardsScreen is attached as parent when none exists before closing.
        if( getParent() == null )
            setParent(new LeaderBoardsScreen());
        UIScreen.SetNextScreen(null);
	    readyForClose = true;
    }
    
    
    /**
     * Plays the select sound for every ID and returns false only for IDs other than previous, next
     * and back.
     */
    public boolean onTouchUpAction(int nID)
    {
        CGSoundSystem.Play("menu_select.wav");
        boolean bProcessed = true;
        if(nID == ID_BUTTON_PREV)
        {
            m_nCurrentAchievement--;

            // Stepping back from 0 wraps to the last index, so the list is circular.
            if (m_nCurrentAchievement < 0)
            {
                m_nCurrentAchievement = m_nMaxAchievements - 1;
            }

            UpdateInfo();
        }
        else if(nID == ID_BUTTON_NEXT)
        {
            m_nCurrentAchievement++;

            // Stepping past the last index wraps to 0.
            if (m_nCurrentAchievement >= m_nMaxAchievements)
            {
                m_nCurrentAchievement = 0;
            }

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
