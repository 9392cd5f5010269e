/*
 * Pause menu shown modally over a survival run, with toggles for music and sound and buttons to
 * resume, retry or leave. The toggles act on touch-down and write Options directly, while the
 * buttons act on touch-up and set the next screen. Only the resume path clears CGEngine.m_bPause
 * here.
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

public class SurvivalLevelPauseScreen extends UIScreen {

	protected static final int ID_BUTTON_SELECTLEVEL = 40;
	protected static final int ID_BUTTON_RETRY = 50;
	protected static final int ID_BUTTON_BACK = 60;
	
	protected static final int ID_STATIC_INFO = 15;
	
	protected static final int ID_CHECK_SOUND = 70;
	protected static final int ID_CHECK_MUSIC = 80;

	public SurvivalLevelPauseScreen() {
		super();
		
		loadFromFile("/pause_view.lrs");
		
		bDrawParent = true;
		m_nModalScreen = 1;	
		
		((UIStaticText)findByID(ID_STATIC_INFO)).setFontSize(52.0f);
		((UIStaticText)findByID(ID_STATIC_INFO)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_PAUSE"));
		
		// The check state is the inverse of the option: a checked box means music is off, and the
		// same holds for sound below.
		if (Options.MusicOnOff) {
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(false);
		} else {
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(true);
		}
		
		if (Options.SoundOnOff) {
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(false);			
		} else {
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(true);
		}
	
	}
		
	@Override
	public void onBack() {
		onTouchUpAction(ID_BUTTON_BACK);
	}
	
	@Override
	public boolean onTouchDownAction(int nID) {
		boolean done = false;
		
		if (nID == ID_CHECK_MUSIC) {
			done = true;
			// Checked means off, so music is stopped. Otherwise music resumes with the current
			// galaxy's track: on high-quality platforms, galaxies other than 1 to 3 start nothing,
			// and other platforms always get the MIDI menu track.
			if (((UICheckButton)findByID(ID_CHECK_MUSIC)).getCheck()) {
				Options.MusicOnOff = false;
				CGSoundSystem.StopMusic();
			} else {
				Options.MusicOnOff = true;
				
				if (Platform.m_bHiMusic) {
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
					}
				} else {
					CGSoundSystem.PlayMusic(R.raw.mainmenu_midi);
				}
			}			
		} else
			if (nID == ID_CHECK_SOUND) {
				done = true;
			// Sound only flips the flag; nothing is stopped or started here.
			if (((UICheckButton)findByID(ID_CHECK_SOUND)).getCheck()){
				Options.SoundOnOff = false;
			} else {
				Options.SoundOnOff = true;
			}
		}
		
		return done;
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{
		boolean done = true;
        CGSoundSystem.Play("menu_select.wav");
		
		if (nID == ID_BUTTON_SELECTLEVEL){	
			readyForClose = true;

			SetNextScreen(new AbortSurvival());
		}
		else if (nID == ID_BUTTON_RETRY) {
			readyForClose = true;

			setParent(null);
			SetNextScreen(new LoadingScreen());
		}
		else if (nID == ID_BUTTON_BACK) {
            // Resuming needs a parent to return to, so a new HudScreen becomes the parent when
            // none is set, and the screen then closes with no next screen.
            if (getParent() == null) {
                setParent(new HudScreen());
            }

            SetNextScreen(null);
			CGEngine.m_bPause = false;
			readyForClose = true;
		}
		else {
			done = false;
		}
		
		return done;
	}
}
