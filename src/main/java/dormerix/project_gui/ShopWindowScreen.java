/*
 * Detail and upgrade window for one leveled powerup type. UpdateInfo fills in the name, image,
 * star total, reached-level indicators, the current effect value, and the next level's gain and
 * price. It enables the upgrade button only when the price is affordable and the level is below
 * eMaxPowerupLevel. Upgrading charges GetNextUpgradePrice, raises the level, re-runs UpdateInfo,
 * and refreshes the parent ShopScreen's star label.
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

public class ShopWindowScreen extends UIScreen {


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
	 * Indexed directly by m_nPowerupType, the type offset passed from ShopScreen's
	 * arrayOfPowerups.
	 */
	protected static String arrPowerupName[] = {
		"TID_POWERUP_SHORT_DESCRIPTION_0",
		"TID_POWERUP_SHORT_DESCRIPTION_1",
	    "TID_POWERUP_SHORT_DESCRIPTION_2",
	    "TID_POWERUP_SHORT_DESCRIPTION_3",
	    "TID_POWERUP_SHORT_DESCRIPTION_4",
	    "TID_POWERUP_SHORT_DESCRIPTION_5",
	    "TID_POWERUP_SHORT_DESCRIPTION_6",
	    "TID_POWERUP_SHORT_DESCRIPTION_7",
	    "TID_POWERUP_SHORT_DESCRIPTION_8",
	};
	protected static String arrTextureName[] = {		
		"/menu/p_freeze.png",
	    "/menu/p_reverse.png",
	    "/menu/p_bomb.png",
	    "/menu/p_color.png",
	    "/menu/p_swap.png",
	    "/menu/p_laser.png",
	    "/menu/p_uniball.png",
	    "/menu/p_money.png",
	    "/menu/p_multi.png",  
	};
	
	
	/**
	 * Stays -1 until the constructor sets it; it must be a valid index for arrPowerupName and
	 * arrTextureName.
	 */
	protected int m_nPowerupType = -1;


	public ShopWindowScreen(int nPowerupType) {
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
		
		UIImage im = (UIImage)findByID(ID_IMAGE_FACE);
		CGTexture t = TextureManager.CreateFilteredTexture(arrTextureName[m_nPowerupType]);			
		im.setTexture(t);
		
		updateStars();
				
		t = TextureManager.CreateFilteredTexture("/menu/checkbutton_ok.png");
		int nLevel = CGUserCareer.GetPowerupLevel(m_nPowerupType);
		// Marks the first nLevel indicators starting at ID 70. For example, level 3 marks 70, 71
		// and 72, and a level of 0 or below marks none.
		for (int i=0;i<nLevel;i++)
		{				
			UIImage im1 = (UIImage)findByID(i + ID_IMAGE_LEVEL1);
			im1.setTexture(t);
		}
		
		
		UIStaticText st1 = ((UIStaticText)findByID(ID_STATIC_BUY_TEXT));
		st1.setAlignment(17);
		st1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_SHOP_UPGRADE"));

		st1 = ((UIStaticText)findByID(ID_STATIC_TEXT));
		// The description key is built by appending the type number; type 3, for example, reads
		// TID_POWERUP_FULL_DESCRIPTION_3.
		st1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_FULL_DESCRIPTION_"+m_nPowerupType));

		// The price is fetched even at max level, but there it only feeds the button check, which
		// also tests the level.
		int nPrice = CGUserCareer.GetNextUpgradePrice(m_nPowerupType);
				
		// The current effect is shown for every level up to and including the maximum.
		if (nLevel<=CGUserCareer.eMaxPowerupLevel)
		{
			st1 = ((UIStaticText)findByID(ID_STATIC_PARAMS));
			st1.setFontSize(25.0f);
		
			// Types 2 and 4 are upgraded by range in balls, the others by duration in milliseconds
			int nParams = CGUserCareer.GetCurrentUpgradeParam(m_nPowerupType);
			if (m_nPowerupType == 2 || m_nPowerupType == 4)
			{
				st1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_RANGE") + ApplicationData.defaultFont.encodeDynamicString(nParams+ " ")+ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_BALLS"));
			}
			else
			{
				// Milliseconds are converted to whole seconds by integer division. For example,
				// 2500 displays as 2.
				st1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_DURATION") + ApplicationData.defaultFont.encodeDynamicString(nParams/1000+ " ")+ ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_SECONDS"));
			}
		}
		
		// Below max level, the price and gain are shown; at max level, both labels are blanked
		// instead.
		if (nLevel<CGUserCareer.eMaxPowerupLevel)
		{			
			st1 = ((UIStaticText)findByID(ID_STATIC_PRICE));
			st1.setFontSize(60.0f);
			st1.setText(ApplicationData.defaultFont.encodeDynamicString(""+nPrice));

			st1 = ((UIStaticText)findByID(ID_STATIC_UPGRADEPARAMS));
			st1.setFontSize(25.0f);		
			// The gain is the next value minus the current one. For example, going from 3000 to
			// 5000 milliseconds displays +2.
			int nParams = CGUserCareer.GetNextUpgradeParam(m_nPowerupType) - CGUserCareer.GetCurrentUpgradeParam(m_nPowerupType);
						
			if (m_nPowerupType == 2 || m_nPowerupType == 4)
			{
				st1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_NEXTLEVEL")+ApplicationData.defaultFont.encodeDynamicString("+"+nParams + " ")+ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_BALLS"));
			}
			else
			{
				st1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_NEXTLEVEL")+ApplicationData.defaultFont.encodeDynamicString("+"+nParams/1000)+ ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_SECONDS"));
			}
		}
		else
		{
			st1 = ((UIStaticText)findByID(ID_STATIC_PRICE));
			st1.setFontSize(60.0f);
			st1.setText(ApplicationData.defaultFont.encodeDynamicString(""));
			
			st1 = ((UIStaticText)findByID(ID_STATIC_UPGRADEPARAMS));
			st1.setFontSize(25.0f);
			st1.setText(ApplicationData.defaultFont.encodeDynamicString(""));
		}
		UIButton bt = ((UIButton)findByID(ID_BUTTON_UPGRADE));
		// Both conditions are needed, because a maxed powerup must stay unbuyable even when enough
		// stars are available.
		if ( (CGUserCareer.GetStars()>=nPrice) && (nLevel<CGUserCareer.eMaxPowerupLevel)) 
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
			// The price is read before AddPowerupLevel, so the charge is the same value UpdateInfo
			// showed for the current level.
			int nPrice = CGUserCareer.GetNextUpgradePrice(m_nPowerupType);
			CGUserCareer.SubStars(nPrice);
			
			CGUserCareer.AddPowerupLevel(m_nPowerupType); 
			
			UpdateInfo();
			// The parent is cast to ShopScreen to refresh its star label, so any other parent type
			// would throw ClassCastException.
			if (getParent()!=null)
				((ShopScreen)getParent()).updateStars();
			result = true;
		} 						
		return result;
	}
}
