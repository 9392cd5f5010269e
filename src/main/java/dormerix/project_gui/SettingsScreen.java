/*
 * Settings screen that shows the music and sound flags from Options as check boxes and writes
 * touches on those boxes back to Options. It uses inverted logic: a checked box means the option
 * is off. The back button hands control to the parent screen, creating a MainMenuScreen if none
 * was set. Reset and credits queue ResetAppScreen or AboutScreen with this screen as their parent.
 * onFocusBack re-reads Options so the boxes match the flags whenever focus returns.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.dormerix.candypopper2.R;

public class SettingsScreen extends UIScreen {

	/**
	 * These IDs must match element IDs in the layout loaded by the constructor, because findByID
	 * results are cast without null checks.
	 */
	protected static final int ID_BUTTON_CREDITS = 10;
	protected static final int ID_STATIC_CREDITS = 11;
	protected static final int ID_BUTTON_RESET = 20;
	protected static final int ID_STATIC_RESET = 21;
	protected static final int ID_CHECK_MUSIC = 30;
	protected static final int ID_CHECK_SOUND = 40;

	protected static final int ID_BUTTON_BACK = 300;

	public SettingsScreen() {
		loadFromFile("/settings_view.lrs");
		((UIStaticText) findByID(ID_STATIC_CREDITS)).setText(ApplicationData.lp.getTranslatedString(
				Options.languageID, "TID_HEADER_CREDITS"));
		((UIStaticText) findByID(ID_STATIC_RESET)).setText(ApplicationData.lp.getTranslatedString(
				Options.languageID, "TID_OPTIONS_RESETAPP_DATA"));

		// A checked box means the option is switched off
		if (Options.MusicOnOff)
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(false);
		else
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(true);
		if (Options.SoundOnOff)
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(false);
		else
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(true);
	}

	@Override
	public void onBack() {
		// If nothing opened this screen, a fresh MainMenuScreen becomes the parent, so the next
		// line never dereferences null.
		if (getParent() == null)
			setParent(new MainMenuScreen());
		getParent().StartAnimationIdle();
		// No new screen is queued, and readyForClose marks this one for closing, so control falls
		// back to the parent.
		UIScreen.SetNextScreen(null);
		readyForClose = true;
	}

	@Override
	public void onFocusBack() {
		super.onFocusBack();

		// Uses the same inverted mapping as the constructor, so the boxes show the current flags
		// when focus returns.
		if (Options.MusicOnOff)
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(false);
		else
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(true);
		if (Options.SoundOnOff)
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(false);
		else
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(true);
	}

	@Override
	public boolean onTouchUpAction(int nID) {

		// The click sound plays for every touch-up, including IDs that are not handled and return
		// false.
		CGSoundSystem.Play("menu_select.wav");

		boolean result = false;

		if (nID == ID_BUTTON_BACK) {
			onBack();
			result = true;
		} else if (nID == ID_BUTTON_RESET) {
			UIScreen.SetNextScreen(new ResetAppScreen());
			// Parent is set to this screen so the child can come back here. GetNextScreen returns
			// the instance queued on the line above.
			UIScreen.GetNextScreen().setParent(this);
			result = true;
			readyForClose = true;
		}  else if (nID == ID_BUTTON_CREDITS) {
			UIScreen.SetNextScreen(new AboutScreen());
			UIScreen.GetNextScreen().setParent(this);
			result = true;
			readyForClose = true;
		}

		return result;
	}

	@Override
	public boolean onTouchDownAction(int nID) {
		boolean result = false;

		if (nID == ID_CHECK_MUSIC) {
			result = true;
			// The box state drives the flag: checked sets music off and stops it. Unchecked sets
			// it on and restarts the main-menu track, picking the resource from
			// Platform.m_bHiMusic.
			if (((UICheckButton) findByID(ID_CHECK_MUSIC)).getCheck()) {
				Options.MusicOnOff = false;
				CGSoundSystem.StopMusic();
			}
			else {
				Options.MusicOnOff = true;
				if (Platform.m_bHiMusic)
					CGSoundSystem.PlayMusic(R.raw.mainmenu);
				else
					CGSoundSystem.PlayMusic(R.raw.mainmenu_midi); 
			}

		} else if (nID == ID_CHECK_SOUND) {
			result = true;
			// Only the flag changes here; no sound is started or stopped.
			if (((UICheckButton) findByID(ID_CHECK_SOUND)).getCheck()) {
				Options.SoundOnOff = false;
			} else {
				Options.SoundOnOff = true;
			}
		}

		return result;
	}

}
