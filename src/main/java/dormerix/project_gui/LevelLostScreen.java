/*
 * Shows a modal loss overlay drawn over the game, with a translated heading and the next button
 * hidden. Select-level returns to the menu mode and music. Retry and back both restart through
 * LoadingScreen. When focus comes back, onFocusBack switches the application into game mode.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class LevelLostScreen extends UIScreen {

	protected final static int ID_BUTTON_RETRY = 50;
	protected final static int ID_BUTTON_NEXT = 60;
	protected final static int ID_BUTTON_SELECTLEVEL = 40;

	protected final static int ID_IMAGE_STAR1 = 10;
	protected final static int ID_IMAGE_STAR2 = 11;
	protected final static int ID_IMAGE_STAR3 = 12;
        protected final static int ID_STATIC_YOULOST = 15;


	public LevelLostScreen() {
		loadFromFile("/score1_view.lrs");
		bDrawParent = true;
		m_nModalScreen = 1;

		UIStaticText st = (UIStaticText) findByID(ID_STATIC_YOULOST);
		st.setFontSize(40);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_RESULT_LOST"));
                
		((UIButton) findByID(ID_BUTTON_NEXT)).setVisible(false);

		// Zero-based level index with 15 levels per galaxy, where galaxy and level are both
		// counted from 1. For example, galaxy 2, level 3 gives 1 × 15 + 2 = 17.
		int nLevel = ((CGEngine.m_nCurrentGalaxy - 1) * 15) + (CGEngine.m_nCurrentLevel - 1);

		TextureManager.CreateFilteredTexture("/menu/p_star.png");
		CGUserCareer.GetLevelStars(nLevel, 0);
		CGUserCareer.GetLevelStars(nLevel, 2);
		CGUserCareer.GetLevelStars(nLevel, 1);
	}

	public void onFocusBack() {
		super.onFocusBack();

		ApplicationData.setGameMode();
	}

	/**
	 * Back behaves exactly like the retry button.
	 */
	public void onBack() {
		onTouchUpAction(ID_BUTTON_RETRY);
	}

	public boolean onTouchUpAction(int nID) {
		boolean bActionDetected = true;

		CGSoundSystem.Play("menu_select.wav");

		if (nID == ID_BUTTON_SELECTLEVEL) {
			readyForClose = true;
			ApplicationData.setMainMenuMode();
			ApplicationData.PlayMusicMenu();
			SetNextScreen(new SelectLevelScreen());
		} else if (nID == ID_BUTTON_RETRY) {
			readyForClose = true;
			// Detaches this overlay from the screen beneath before LoadingScreen is set as the
			// next screen.
			setParent(null);
			SetNextScreen(new LoadingScreen());

		} else {
			bActionDetected = false;
		}

		return bActionDetected;
	}
}
