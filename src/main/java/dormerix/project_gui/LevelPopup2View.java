/*
 * Shows a popup drawn over its parent. Next starts LoadingScreen, the boost buttons open
 * BoostInfoView, and back returns to a parent, using a new LevelPopupView when none is set.
 */
package dormerix.project_gui;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;

public class LevelPopup2View extends UIScreen {

	protected final static int ID_BUTTON_BACK = 300;
	protected final static int ID_BUTTON_NEXT = 110;
	protected final static int ID_BUTTON_FIRSTINFOBOOST = 601;

	public LevelPopup2View() {
		loadFromFile("/level_popup2_view.lrs");
		bDrawParent = true;
	}

	public void onBack() {

		if (this.getParent() == null) {
			setParent(new LevelPopupView());
		}
		SetNextScreen(null);
		readyForClose = true;

	}

	public boolean onTouchUpAction(int nID) {
		boolean bActionDetected = true;

		CGSoundSystem.Play("menu_select.wav");

		if (nID == ID_BUTTON_NEXT) {
			setParent(null);
			SetNextScreen(new LoadingScreen());
			readyForClose = true;
		} else if (nID == ID_BUTTON_BACK) {
			onBack();
		} else if (nID >= ID_BUTTON_FIRSTINFOBOOST && nID < ID_BUTTON_FIRSTINFOBOOST + 5) {
			setParent(null);
			SetNextScreen(new BoostInfoView());
			readyForClose = true;
		} else {
			bActionDetected = false;
		}

		return bActionDetected;
	}
}
