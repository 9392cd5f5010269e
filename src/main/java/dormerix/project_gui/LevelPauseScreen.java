/*
 * Shows a modal pause overlay drawn over the game. It resumes, retries, leaves for AbortAdventure,
 * or toggles music and sound. The check boxes are inverted relative to the options: a checked box
 * means the option is off. The constructor, onFocusBack and onTouchDownAction all keep to that
 * rule.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.dormerix.candypopper2.R;

public class LevelPauseScreen extends UIScreen {

	protected final static int ID_BUTTON_RETRY = 50;
	protected final static int ID_CHECK_MUSIC = 80;
	protected final static int ID_CHECK_SOUND = 70;
	protected final static int ID_BUTTON_BACK = 60;
	protected final static int ID_STATIC_INFO = 15;
	protected final static int ID_BUTTON_SELECTLEVEL = 40;

	public LevelPauseScreen() {
		loadFromFile("/pause_view.lrs");
		m_nModalScreen = 1;

		try {
			bDrawParent = true;

			// MusicOnOff true leaves the box unchecked, and false checks it. Sound follows the
			// same rule.
			if (Options.MusicOnOff) {
				((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(false);
			} else {
				((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(true);
			}

			if (Options.SoundOnOff) {
				((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(false);
			} else {
				((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(true);
			}

			UIStaticText st = (UIStaticText) findByID(ID_STATIC_INFO);
			st.setFontSize(52);
			st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_PAUSE"));

		} catch (Exception e) {

		}
	}

	/**
	 * Re-syncs both boxes from Options in case they changed while another screen was on top, then
	 * returns to game mode.
	 */
	public void onFocusBack() {
		super.onFocusBack();

		try {
			if (Options.MusicOnOff) {
				((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(false);
			} else {
				((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(true);
			}

			if (Options.SoundOnOff) {
				((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(false);
			} else {
				((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(true);
			}

			ApplicationData.setGameMode();
		} catch (Exception e) {

		}
	}

	public void onBack() {
		onTouchUpAction(ID_BUTTON_BACK);
	}

	public boolean onTouchUpAction(int nID) {
		boolean bActionDetected = true;

		CGSoundSystem.Play("menu_select.wav");

		if (nID == ID_BUTTON_SELECTLEVEL) {
			readyForClose = true;
			SetNextScreen(new AbortAdventure());
		} else if (nID == ID_BUTTON_RETRY) {
			readyForClose = true;
			setParent(null);
			SetNextScreen(new LoadingScreen());

		} else if (nID == ID_BUTTON_BACK) {

			// Without a parent, a new HudScreen becomes the parent. Clearing CGEngine.m_bPause
			// resumes the game that the HUD paused.
			if (getParent() == null) {
				setParent(new HudScreen());
			}

			SetNextScreen(null);
			CGEngine.m_bPause = false;
			readyForClose = true;
		} else {
			bActionDetected = false;
		}

		return bActionDetected;
	}

	public boolean onTouchDownAction(int nID) {
		boolean bActionDetected = true;
		// Toggles act on touch-down. A checked music box stops music. Otherwise, music is switched
		// on and playback restarts.
		if (nID == ID_CHECK_MUSIC) {

			if (((UICheckButton) findByID(ID_CHECK_MUSIC)).getCheck()) {
				Options.MusicOnOff = false;
				CGSoundSystem.StopMusic();

			} else {
				Options.MusicOnOff = true;

				if (Platform.m_bHiMusic) {

					// With Platform.m_bHiMusic, galaxies 1 to 3 each get their own track, and any
					// other galaxy number starts no music. Without it, one track is used for every
					// galaxy.
					switch (CGEngine.m_nCurrentGalaxy) {
					case 1:
						CGSoundSystem.PlayMusic(R.raw.galaxy_1);
						break;
					case 2:
						CGSoundSystem.PlayMusic(R.raw.galaxy_2);
						break;
					case 3:
						CGSoundSystem.PlayMusic(R.raw.galaxy_3);
						break;
					default:
						break;
					}
				} else {
					CGSoundSystem.PlayMusic(R.raw.galaxy_midi_1);
				}
			}
		}

		else if (nID == ID_CHECK_SOUND) {
			// Sound only flips the option flag. Nothing is stopped or started here.
			if (((UICheckButton) findByID(ID_CHECK_SOUND)).getCheck()) {
				Options.SoundOnOff = false;

			} else {
				Options.SoundOnOff = true;
			}
		}

		else {
			bActionDetected = false;
		}

		return bActionDetected;
	}
}
