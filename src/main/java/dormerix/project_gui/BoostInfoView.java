/*
 * Info panel drawn over its parent with a single cancel button. Cancel and back both close it
 * through onBack, which restarts the parent's idle animation after creating a LevelPopup2View as
 * parent when none is set.
 */
package dormerix.project_gui;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;

public class BoostInfoView extends UIScreen
{
	protected static final int ID_BUTTON_CANCEL          = 63;
	
	public BoostInfoView()
    {		
        loadFromFile("/boost_info_view.lrs");		
        bDrawParent = true;
	}
	
	public void onBack()
    {
		if( getParent() == null )
            setParent(new LevelPopup2View());
		getParent().StartAnimationIdle();
		UIScreen.SetNextScreen(null);
		readyForClose=true;
	}
	
	public boolean onTouchUpAction(int nID)
    {
		CGSoundSystem.Play("menu_select.wav");
		boolean bProcessed = true;
		if(nID == ID_BUTTON_CANCEL)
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
