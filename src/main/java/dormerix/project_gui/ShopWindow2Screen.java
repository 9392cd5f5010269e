/*
 * Detail and purchase window for one of three special powerups, selected by an index from 0 to 2.
 * That index picks from the name, description and texture arrays and from
 * CGUserCareer.m_arrSpecialPowerupsPrice. The constructor stores the index and fills the view
 * through UpdateInfo. Buying subtracts the fixed price, adds one to the owned count, then redraws
 * this window and the parent ShopScreen's star label.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class ShopWindow2Screen extends UIScreen {


	/**
	 * Uses the same layout file and element IDs as ShopWindowScreen. Every lookup is cast without
	 * a null check, so each ID must exist in that layout.
	 */
	protected static final int ID_STATIC_NAME = 4;
	protected static final int ID_STATIC_NROFSTARS = 720;

	protected static final int ID_IMAGE_LEVEL1 = 70;
	protected static final int ID_IMAGE_LEVEL2 = 71;
	protected static final int ID_IMAGE_LEVEL3 = 72;
	protected static final int ID_IMAGE_LEVEL4 = 73;

	protected static final int ID_STATIC_LEVEL = 8;
	protected static final int ID_STATIC_TEXT = 9;

	protected static final int ID_STATIC_PARAMS = 10;
	protected static final int ID_STATIC_UPGRADEPARAMS = 11;
	
	protected static final int ID_BUTTON_UPGRADE = 12;
	protected static final int ID_STATIC_PRICE = 13;

	protected static final int ID_STATIC_BUY_TEXT = 100;

	protected static final int ID_BUTTON_BACK = 300;

	protected static final int ID_IMAGE_FACE = 310;



	/**
	 * The index order matches the one ShopScreen passes: 0 for kill-all, 1 for slowdown, 2 for
	 * time warp.
	 */
	protected static String arrPowerupName[] = {
		"TID_POWERUP_SHORT_DESCRIPTION_9",
		"TID_POWERUP_SHORT_DESCRIPTION_10",
	    "TID_POWERUP_SHORT_DESCRIPTION_11",
	};

	protected static String arrPowerupNameFull[] = {
		"TID_POWERUP_FULL_DESCRIPTION_9",
		"TID_POWERUP_FULL_DESCRIPTION_10",
	    "TID_POWERUP_FULL_DESCRIPTION_11",
	};

	protected static String arrTextureName[] = {		
		"/menu/p_ka.png",
	    "/menu/p_sd.png",
	    "/menu/p_tw.png",	  
	};

	/**
	 * Stays -1 until the constructor sets it; UpdateInfo needs a value from 0 to 2.
	 */
	protected int m_nPowerupType = -1;


	public ShopWindow2Screen(int nPowerupType) {
		loadFromFile("/shop_window_view.lrs");
		
		m_nPowerupType = nPowerupType;
		
		UpdateInfo();
		
		bDrawParent = true;
	}
	
	protected void UpdateInfo()
	{
		UIStaticText st = ((UIStaticText)findByID(ID_STATIC_NAME));
		st.setFontSize(35.0f);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID,arrPowerupName[m_nPowerupType] ));
		
		updateStars();
		
		UIImage im = (UIImage)findByID(ID_IMAGE_FACE);
		CGTexture t = TextureManager.CreateFilteredTexture(arrTextureName[m_nPowerupType]);			
		im.setTexture(t);
			
		// Special powerups have no levels
		for (int i=0;i<CGUserCareer.eMaxPowerupLevel;i++)
		{		
			// Special powerups have no levels, so all eMaxPowerupLevel indicator images, starting
			// at ID 70, are hidden.
			UIImage im1 = (UIImage)findByID(i + ID_IMAGE_LEVEL1);		
			im1.setVisible(false);
		}
		
		UIStaticText st1 = ((UIStaticText)findByID(ID_STATIC_TEXT));
		st1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,
				arrPowerupNameFull[ m_nPowerupType] ));
		
		UIStaticText st2 = ((UIStaticText)findByID(ID_STATIC_BUY_TEXT));
		st2.setAlignment(17);
		st2.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_SHOP_UPGRADE"));
		
		UIStaticText st3 = ((UIStaticText)findByID(ID_STATIC_LEVEL));
		st3.setAlignment(6);
		// The label is the translated caption followed by a space and the owned count of this
		// special powerup.
		st3.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_SHOP_AVAILABLE_ITEMS")+ApplicationData.defaultFont.encodeDynamicString(" "+CGUserCareer.GetSpecialPowerupNr(m_nPowerupType)));
		
		// The price is a fixed per-type value and does not depend on how many are owned.
		int nPrice = CGUserCareer.m_arrSpecialPowerupsPrice[m_nPowerupType];
		
		st3 = ((UIStaticText)findByID(ID_STATIC_PRICE));
		st3.setFontSize(60.0f);
		st3.setText(ApplicationData.defaultFont.encodeDynamicString(""+nPrice));

		UIButton bt = ((UIButton)findByID(ID_BUTTON_UPGRADE));
		// The upgrade button is active only when stars >= price. For example, 5 stars against a
		// price of 6 leaves it inactive.
		if (CGUserCareer.GetStars()>=nPrice)
			bt.setActive(true);
		else
			bt.setActive(false);		
	}
	
	public void updateStars()
	{
		UIStaticText st = (UIStaticText)findByID(ID_STATIC_NROFSTARS);
		st.setFontSize(60.0f);
		st.setText(ApplicationData.defaultFont.encodeDynamicString(""+CGUserCareer.GetStars()));	
	}
	
	@Override
	public void onBack() {		
		UIScreen.SetNextScreen( null );
		readyForClose = true;
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		CGSoundSystem.Play("menu_select.wav");
		
		boolean result = false;
		if ( nID == ID_BUTTON_BACK ) 
		{
			onBack();
			result = true;
		}
		else if (nID == ID_BUTTON_UPGRADE) {
			// No star check is made here; affordability is enforced by UpdateInfo deactivating the
			// button.
			int nPrice = CGUserCareer.m_arrSpecialPowerupsPrice[m_nPowerupType];
			CGUserCareer.SubStars(nPrice);
			
			CGUserCareer.AddSpecialPowerupNr(m_nPowerupType, 1); 
			
			UpdateInfo();
			// The parent is cast to ShopScreen, so any other parent type would throw
			// ClassCastException.
			if (getParent()!=null)
				((ShopScreen)getParent()).updateStars();
			result = true;
		} 						
		return result;
	}
}
