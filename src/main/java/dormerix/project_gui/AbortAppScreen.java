/*
 * Quit-confirmation dialog drawn over its parent, using the shared yes/no layout with a translated
 * prompt. Yes calls ApplicationData.quitApp, and No and the back action share onBack, which closes
 * the dialog and restarts the parent's idle animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AbortAppScreen extends UIScreen
{
    protected static final int ID_STATIC_TEXT            = 60;
    protected static final int ID_BUTTON_YES             = 61;
    protected static final int ID_BUTTON_NO              = 63;

	public AbortAppScreen()
    {   
        loadFromFile("/yesno_view.lrs");
		bDrawParent = true;		

        UIStaticText st = (UIStaticText)findByID(ID_STATIC_TEXT);
        st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ARE_YOU_SURE"));
    }
	
	public void onBack()
	{
		// The null check has to come first because the next line calls StartAnimationIdle on the
		// parent; a new MainMenuScreen is attached when none exists.
		if(getParent() == null)
            setParent(new MainMenuScreen());
		getParent().StartAnimationIdle();
		UIScreen.SetNextScreen(null);
		readyForClose=true;
	}

	public boolean onTouchUpAction(int nID)
    {        
		CGSoundSystem.Play("menu_select.wav");
        boolean bProcessed = true;
        if(nID == ID_BUTTON_YES)
        {
            // quit application
        	ApplicationData.quitApp();
        }        
        else if(nID == ID_BUTTON_NO)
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
