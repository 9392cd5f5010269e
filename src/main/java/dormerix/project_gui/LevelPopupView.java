/*
 * Popup whose next button hands off to a loading screen that shares the popup's parent, and whose
 * back button closes it with no next screen. The constructor loads its layout and enlarges three
 * static texts. Each tap plays the menu sound before it is dispatched.
 */
package dormerix.project_gui;

import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;

public class LevelPopupView extends UIScreen
{
	protected static final int ID_STATIC_BESTSCORE = 62;
	protected static final int ID_STATIC_BESTTIME = 63;
	protected static final int ID_STATIC_BEATEN = 64;
	protected static final int ID_BUTTON_NEXT = 110;
	protected static final int ID_BUTTON_BACK = 300;
	
	public LevelPopupView()
	{	
		loadFromFile("/level_popup_view.lrs");
		
		bDrawParent = true;
		
		((UIStaticText)findByID(ID_STATIC_BEATEN)).setFontSize(40);
		((UIStaticText)findByID(ID_STATIC_BESTTIME)).setFontSize(40);
		((UIStaticText)findByID(ID_STATIC_BESTSCORE)).setFontSize(40);
	}

	@Override
	public void onBack() 
	{
		// A popup opened without a parent gets a level-selection screen as its parent, so it never
		// closes with a null parent.
		if(getParent()==null)
		{
			setParent(new SelectLevelScreen());
		}
		SetNextScreen(null);
		readyForClose = true;
	}

	@Override
	public boolean onTouchUpAction(int nID) 
	{
		boolean bOK = true;
		CGSoundSystem.Play("menu_select.wav");
		
		if(nID==ID_BUTTON_NEXT)
		{
			
			SetNextScreen(new LoadingScreen());
			
			// The loading screen takes over this popup's parent, not the popup itself.
			GetNextScreen().setParent(getParent());
			
			readyForClose = true;
		}
		else if(nID==ID_BUTTON_BACK)
		{
			onBack();
		}
		else 
		{
			bOK = false;
		}	
		
		return bOK;
	}
}
