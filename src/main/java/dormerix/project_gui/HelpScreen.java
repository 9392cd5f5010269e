/*
 * Help screen showing translated control instructions as a clipped, scrollable text block with up
 * and down buttons. The constructor hides both buttons when the text fits. onUpdate scrolls while
 * one is held and keeps only the useful buttons shown. Closing through the back button or back
 * action restarts the parent's idle animation, using a new MainMenuScreen as parent when none is
 * set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class HelpScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT            = 11;

    protected static final int ID_BUTTON_BACK            = 300;
    protected static final int ID_BUTTON_UP              = 70;
    protected static final int ID_BUTTON_DOWN            = 71;    

	public HelpScreen()
    {
        loadFromFile("/help_view.lrs");

        String helpText = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_CONTROLS_TS");

        ((UIStaticText)findByID(ID_STATIC_TEXT)).setText(helpText);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetClipping(true);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetInteractive(true);
		
		// hide the scrollers if they are not needed
		if(!((UIStaticText)findByID(ID_STATIC_TEXT)).isScrollersNeeded())
		{
			findByID(ID_BUTTON_UP).setVisible(false);
			findByID(ID_BUTTON_DOWN).setVisible(false);
		}
	}
	
	public void onBack()
	{
		if( getParent() == null )
            setParent(new MainMenuScreen());
		getParent().StartAnimationIdle();
		UIScreen.SetNextScreen(null);
		readyForClose=true;
	}
	
	public boolean onTouchUpAction(int nID)
    {
        // Returns false for any ID except back.
        CGSoundSystem.Play("menu_select.wav");
        boolean bProcessed = true;

        if(nID == ID_BUTTON_BACK)
        {
            onBack();
        }
        else
        {
            bProcessed = false;
        }
        return bProcessed;
    }

	public void onUpdate(int deltaTimeInMs)
    {
		super.onUpdate(deltaTimeInMs);

		// Held buttons scroll at 200 units per second using ApplicationData.m_deltaTime, not the
		// deltaTimeInMs argument; 25 ms gives 5 units, negative for up.
		if( findByID( ID_BUTTON_UP ).getSelect() == true )
		{
			((UIStaticText)findByID(ID_STATIC_TEXT)).Scroll(-200.0f * ApplicationData.m_deltaTime / 1000.0f);
		}
		else if( findByID( ID_BUTTON_DOWN ).getSelect() == true )
		{
			((UIStaticText)findByID(ID_STATIC_TEXT)).Scroll(200.0f * ApplicationData.m_deltaTime / 1000.0f);
		}
		
		// Runs only when the constructor left the buttons shown. Both are re-enabled each frame,
		// then the one at its limit is deselected, deactivated and hidden, so the other stays
		// visible and this check passes again next frame.
		if( findByID( ID_BUTTON_DOWN ).getVisible() || findByID( ID_BUTTON_UP ).getVisible() )
		{
			// enable both scrollers
			findByID( ID_BUTTON_UP ).setActive( true );
			findByID( ID_BUTTON_DOWN ).setActive( true );
			findByID( ID_BUTTON_UP ).setVisible( true );
			findByID( ID_BUTTON_DOWN ).setVisible( true );

			// disable any scroller if needed
			if( ((UIStaticText)findByID(ID_STATIC_TEXT)).isScrollMin() )
			{
				findByID( ID_BUTTON_UP ).setSelect( false );
				findByID( ID_BUTTON_UP ).setActive( false );
				findByID( ID_BUTTON_UP ).setVisible( false );
			}
			else if( ((UIStaticText)findByID(ID_STATIC_TEXT)).isScrollMax() )
			{
				findByID( ID_BUTTON_DOWN ).setSelect( false );
				findByID( ID_BUTTON_DOWN ).setActive( false );
				findByID( ID_BUTTON_DOWN ).setVisible( false );
			}
		}
	}

}
