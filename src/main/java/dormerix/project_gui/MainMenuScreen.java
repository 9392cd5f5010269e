/*
 * Main menu with black fade transitions whose adventure and survival buttons grow when selected.
 * Each button plays the selection sound, opens its screen with this menu as parent and closes the
 * menu; all but the achievements button also start the exit animation. Before adventure or
 * survival, the menu tunes the platform's drawing flags for the device. Adventure goes through the
 * opening sequence until the career records it as watched.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;
import dormerix.system.Platform;

public class MainMenuScreen extends UIScreen
{
	protected static final int ID_BUTTON_ADVENTURE = 60;
	protected static final int ID_BUTTON_SURVIVAL = 59;
	protected static final int ID_BUTTON_OPTIONS = 61;
	protected static final int ID_BUTTON_ACHI = 63;
	protected static final int ID_BUTTON_HELP = 62;
	protected static final int ID_BUTTON_SHOP = 64;
	protected static final int ID_STATIC_ADVENTURE = 81;
	protected static final int ID_STATIC_SURVIVAL = 82;
	
	
	
	public MainMenuScreen()
	{
		loadFromFile("/main_menu_view.lrs");
		SetTransition(eTransitionType_Black, eTransitionType_Black, 200);
		
		((UIStaticText)findByID(ID_STATIC_ADVENTURE)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ADVENTURE") );
		((UIStaticText)findByID(ID_STATIC_SURVIVAL)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURVIVAL") );
		
		findByID(ID_BUTTON_ADVENTURE).SetChangeSizeOnSelect(1.1f);
		findByID(ID_BUTTON_SURVIVAL).SetChangeSizeOnSelect(1.1f);
	}

	@Override
	public void onBack()
	{
		// Back opens AbortAppScreen as a child of this menu rather than exiting.
		SetNextScreen(new AbortAppScreen());
		GetNextScreen().setParent(this);
		
		StartAnimationOut();
		
		readyForClose = true;
	}
	
	/**
	 * Only a 320x240 screen is tuned down. It always loses the 3D ground, and if the menu frame
	 * rate is under 20 it also loses dynamics, layers and full engine drawing. At 18 fps all four
	 * flags are off; at 25 fps only the 3D ground is off. Any other screen size turns all four on.
	 */
	public void CheckPerformanceSettings()
	{
		if(ApplicationData.screenWidth == 320 && ApplicationData.screenHeight == 240)
		{
			Platform.m_bDraw3DGround = false;
			if(ApplicationData.m_nAllMenuStats_FPS<20)
			{
				Platform.m_bDynamicsEnabled = false;
				Platform.m_bDrawLayers = false;
				Platform.m_bDrawFullEngine = false;
			}
			else
			{
				Platform.m_bDynamicsEnabled = true;
				Platform.m_bDrawLayers = true;
				Platform.m_bDrawFullEngine = true;
			}
		}
		else
		{
			Platform.m_bDraw3DGround = true;
			Platform.m_bDynamicsEnabled = true;
			Platform.m_bDrawLayers = true;
			Platform.m_bDrawFullEngine = true;
		}
	}

	@Override
	public boolean onTouchUpAction(int nID) 
	{		
		boolean bOK = true;
		
		CGSoundSystem.Play("menu_select.wav");
	
		if(nID == ID_BUTTON_ADVENTURE)
		{
			this.CheckPerformanceSettings();
			
			// Players who have not watched the opening see it before galaxy selection.
			if(CGUserCareer.m_bIsOpeningWatched)
			{
				SetNextScreen(new SelectGalaxyScreen());
			}
			else
			{
				SetNextScreen(new Opening1Screen());
			}
			GetNextScreen().setParent(this);
			readyForClose = true;
			
			StartAnimationOut();
			
		}
		else if(nID==ID_BUTTON_ACHI)
		{
			readyForClose = true;
			SetNextScreen(new AchievementsScreen());
			GetNextScreen().setParent(this);
		}
		else if(nID == ID_BUTTON_OPTIONS)
		{
			SetNextScreen(new SettingsScreen());
			GetNextScreen().setParent(this);
			readyForClose = true;
			
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_HELP)
		{
			SetNextScreen(new HelpScreen());
			GetNextScreen().setParent(this);
			readyForClose = true;
			
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_SHOP)
		{
			SetNextScreen(new ShopScreen());
			GetNextScreen().setParent(this);
			readyForClose = true;
			
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_SURVIVAL)
		{
			this.CheckPerformanceSettings();
			
			SetNextScreen(new SelectSurvivalScreen());
			GetNextScreen().setParent(this);
			readyForClose = true;
			
			StartAnimationOut();
		}
		else 
		{
			bOK = false;
		}	
		
		return bOK;
	}

	@Override
	public void onExternalMethod(int nCommand) 
	{

	}

}
