/*
 * Shows the first-run prompt asking whether to enable audio and turns the answer into settings.
 * The constructor loads the layout and fills the prompt with translated text. A touch-up on either
 * button sets both the music and sound flags to the same value, starts the menu track and hands
 * over to the main menu with an outgoing transition. Back presses are ignored, so a button must be
 * chosen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.dormerix.candypopper2.R;

public class SoundScreen extends UIScreen {

	protected static final int ID_STATIC_TEXT = 60;
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;

	public SoundScreen() {
		super();
		loadFromFile("/sound_view.lrs");
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300); // 300ms
		// animation
		((UIStaticText) findByID(ID_STATIC_TEXT)).setFontSize(40);
		((UIStaticText) findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ENABLE_SOUND"));
	}
	
	public void onBack() {
		
	}
	
	@Override
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xFF000000L | 0xFFFFFFFF00000000L);
	}
	
	@Override
	public boolean onTouchUpAction(int nID) {
		// Starts true and is cleared only for an ID that matches neither button. The selection
		// sound plays for every touch-up, matched or not.
		boolean done = true;
        CGSoundSystem.Play("menu_select.wav");

		if (nID == ID_BUTTON_YES) {
            Options.MusicOnOff = true;
            Options.SoundOnOff = true;

			if (Platform.m_bHiMusic) {
				CGSoundSystem.PlayMusic(R.raw.mainmenu);
			} else {
				CGSoundSystem.PlayMusic(R.raw.mainmenu_midi);
			}

			SetNextScreen(new MainMenuScreen());

			StartTransitionOut();
			StartAnimationOut();

			readyForClose = true;
		} else if (nID == ID_BUTTON_NO) {
            Options.MusicOnOff = false;
            Options.SoundOnOff = false;

			if (Platform.m_bHiMusic) {
				CGSoundSystem.PlayMusic(R.raw.mainmenu);
			} else {
				CGSoundSystem.PlayMusic(R.raw.mainmenu_midi);
			}

			SetNextScreen(new MainMenuScreen());

			StartTransitionOut();
			StartAnimationOut();

			readyForClose = true;
		}
		else {
			done = false;
		}
		
		return done;
	}
}
