/*
 * Modal popup announcing an unlock, drawn over its parent, whose picture and translated text
 * depend on the string id passed in. Continuing, by button or back, clears the parent and moves to
 * LevelWinScreen. Regaining focus switches the app to game mode.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class UnlockScreen extends UIScreen {

	protected static final int ID_IMAGE = 20;
    protected static final int ID_STATIC_INFO = 40;
	protected static final int ID_BUTTON_NEXT = 50;
    public static boolean firstTimeInShop = true;
	/**
	 * Constructeur de la classe
	 */
	public UnlockScreen(String id, int number) {
		super();

		loadFromFile("/world_unlocked.lrs");

		bDrawParent = true;
		m_nModalScreen = 1;

        UIImage im = (UIImage) findByID(ID_IMAGE);

        // Strings are compared by reference, so only the same instance as these literals selects
        // an image. Any other id keeps the layout's image but still gets its translated text.
        if (id == "TID_POPUP_NEW_SURVIVAL_MAP") {
            im.setTexture("/menu/ico_survi.png");
        }
        else if (id == "TID_WORLD_UNLOCK") {
            // number picks the world picture, e.g. 2 gives /menu/img_world2_photo.png.
            im.setTexture("/menu/img_world" + number + "_photo.png");
        }

        UIStaticText st = (UIStaticText)findByID(ID_STATIC_INFO);
        st.setFontSize(30.0f);
        st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, id));
	}

    @Override
    public void onFocusBack() {
        super.onFocusBack();
        ApplicationData.setGameMode();
    }

    @Override
    public void onUpdate(int deltaTimeInMs) {
        super.onUpdate(deltaTimeInMs);
    }

    @Override
	public void onBack(){
		onTouchUpAction(ID_BUTTON_NEXT);
	}

	@Override
	public boolean onTouchUpAction(int nID)
	{
		boolean done = true;
        CGSoundSystem.Play("menu_select.wav");

		if (nID == ID_BUTTON_NEXT) {
            readyForClose = true;
            setParent(null);
            SetNextScreen(new LevelWinScreen());
		} else {
            done = false;
        }

		return done;
	}


}
