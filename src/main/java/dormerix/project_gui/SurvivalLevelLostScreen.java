/*
 * Pops up over the survival game when a run is lost, reusing the survival result layout with the
 * lost texts and the star image hidden. It is modal and draws its parent beneath it. One button
 * returns to survival level selection in menu mode with menu music, the other restarts through the
 * loading screen, and back acts as retry.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class SurvivalLevelLostScreen extends UIScreen {

	protected static final int ID_STATIC_INFO = 3;
	protected static final int ID_STAR_IMG = 4;
	protected static final int ID_STATIC_TEXT = 7;
	
	protected static final int ID_BUTTON_SELECTLEVEL = 10;
	protected static final int ID_BUTTON_RETRY = 12;

	public SurvivalLevelLostScreen() {
		super();
		
		loadFromFile("/survival_win_view.lrs");
		
		bDrawParent = true;
		m_nModalScreen = 1;	
		
		((UIStaticText)findByID(ID_STATIC_INFO)).setFontSize(52.0f);
		((UIStaticText)findByID(ID_STATIC_INFO)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_RESULT_LOST"));
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURVIVAL_LOST"));
		findByID(ID_STAR_IMG).setVisible(false);
	}
	
	@Override
	public void onBack() {
		onTouchUpAction(ID_BUTTON_RETRY);
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{
		boolean done = true;
        CGSoundSystem.Play("menu_select.wav");
		
		if (nID == ID_BUTTON_SELECTLEVEL){	
			readyForClose = true;

			ApplicationData.setMainMenuMode();

			ApplicationData.PlayMusicMenu();

			SetNextScreen(new SelectSurvivalScreen());
		}
		else if (nID == ID_BUTTON_RETRY) {
			readyForClose = true;

			// Retry clears the parent link before handing over to LoadingScreen, unlike level
			// selection, which keeps it.
			setParent(null);
			SetNextScreen(new LoadingScreen());
		}
		else {
			done = false;
		}
		
		return done;
	}
}
