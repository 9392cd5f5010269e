/*
 * Runs the splash view while fonts, languages and then the game are loaded, then moves on to the
 * sound prompt. Fonts and languages load in the constructor. Game initialisation waits for the
 * twentieth update, and the screen closes once it has seen at least 25 updates and lifeTime has
 * reached 4000.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;

public class SplashScreen extends UIScreen {
	
	protected static final int ID_STATIC_TEXT = 300;
	
	UIStaticText st = null;
	int nTicker = 0;
	
	public SplashScreen() {
		super();
		
		ApplicationData.loadFonts();
        ApplicationData.loadLanguages();
        loadFromFile("/splash_view.lrs");
		
		SetTransition(eTransitionType_Black, eTransitionType_Black, 200); // 200ms
		// animation
		
		st = (UIStaticText) findByID(ID_STATIC_TEXT);
		if (st != null) {
			findByID(299).setVisible(false);
			st.setText("");
		}
	}
	
	@Override
	public void onBack() {
		
	}
	
	@Override
	public boolean onTouchUpAction(int nID) {
		return false;
	}
	
	@Override
	public void onUpdate(int deltaTimeInMs) {
		super.onUpdate(deltaTimeInMs);
		
		if (!readyForClose) {
			// Counts update calls, not time, so initGame runs once, on update 20, however fast
			// frames come.
			nTicker++;
		
			if (nTicker == 20) {
				ApplicationData.initGame();
			}
			
			if (nTicker >= 25 && lifeTime >= 4000) {
				SetNextScreen(new SoundScreen());
				
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
			}
			
		}
	}
	
	@Override
	public boolean keyTouchEvent(TouchCommand cmd) {
		// A key or touch adds 5000 to lifeTime, which passes the 4000 check at once. The 25-update
		// minimum still holds, so initGame has run before the screen closes.
		lifeTime = lifeTime + 5000;
		
		return true;
	}
	
	@Override
	public void paint() {
		Graphic2D.SetColor(0x00000000);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		drawControlls();

		drawTransition();
	}
}
