/*
 * Modal congratulations screen drawn over its parent, with a single next button that the back
 * action also uses. Pressing next closes the screen, clears its parent link and makes a new
 * MainMenuScreen the next screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class EndOfCareerScreen extends UIScreen
{
    protected static final int ID_STATIC_INFO            = 20;

    protected static final int ID_BUTTON_NEXT            = 300;

    public static boolean firstTimeInShop = true;

	public EndOfCareerScreen()
    {   
        loadFromFile("/end_of_career_view.lrs");
		bDrawParent = true;		
		m_nModalScreen = 1;

        UIStaticText st = (UIStaticText)findByID(ID_STATIC_INFO);
        st.setFontSize(40.0f);
        st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CONGRATULATIONS"));
    }
	
    /**
     * When this screen regains focus, the application is switched back to game mode after the base
     * handling.
     */
    public void onFocusBack()
    {
        super.onFocusBack();
        ApplicationData.setGameMode();
    }
    
    public void onUpdate(int deltaTimeInMs)
    {
        super.onUpdate(deltaTimeInMs);        
    }

	public void onBack()
	{
        onTouchUpAction(ID_BUTTON_NEXT);        
	}

	public boolean onTouchUpAction(int nID)
    {        
		// The sound plays before the ID check, so unhandled IDs, which return false, also make it.
		CGSoundSystem.Play("menu_select.wav");
        boolean bProcessed = true;
        if(nID == ID_BUTTON_NEXT)
        {
            readyForClose = true;
            setParent(null);
            UIScreen.SetNextScreen(new MainMenuScreen());
        }        
        else
        {
            bProcessed = false;
        }
        return bProcessed;
    }
    
}
