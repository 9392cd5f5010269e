package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

/**
 * Result popup for a won survival level, drawn modally over its parent.
 */
public class SurvivalLevelWinScreen extends UIScreen {

	protected static final int ID_STATIC_INFO = 3;
	protected static final int ID_STATIC_TEXT = 7;
	
	protected static final int ID_BUTTON_SELECTLEVEL = 10;
	protected static final int ID_BUTTON_RETRY = 12;

	public SurvivalLevelWinScreen() {
		super();
		
		loadFromFile("/survival_win_view.lrs");
		
		bDrawParent = true;
		m_nModalScreen = 1;	
		
		((UIStaticText)findByID(ID_STATIC_INFO)).setFontSize(52.0f);
		((UIStaticText)findByID(ID_STATIC_INFO)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_RESULT_WIN"));
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURVIVAL_WIN") + 
															 ApplicationData.defaultFont.encodeDynamicString(CGUserCareer.arrSurvivalStars[CGEngine.m_nSurvivalLevel]+""));
		
		// The text above ends with the level's star count, e.g. 3 stars appends "3". From here the
		// constructor has side effects: the level's stars are added the first time it is
		// completed, and it is marked. m_nSurvivalLevel must be a valid index for both arrays.
		if (!CGUserCareer.arrSurvivalCompleted[CGEngine.m_nSurvivalLevel])
			CGUserCareer.AddStars(CGUserCareer.arrSurvivalStars[CGEngine.m_nSurvivalLevel]);
		CGUserCareer.arrSurvivalCompleted[CGEngine.m_nSurvivalLevel] = true;
	}
	
	@Override
	public void onBack() {
		// Back goes to level select here, unlike the lost screen, where it retries.
		onTouchUpAction(ID_BUTTON_SELECTLEVEL);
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

			setParent(null);
			SetNextScreen(new LoadingScreen());
		}
		else {
			done = false;
		}
		
		return done;
	}

}
