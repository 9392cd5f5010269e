/*
 * Drives the game's level load across frames. Each update bumps a frame counter, and at fixed
 * counts the screen starts loading, takes four more steps, ends loading and marks itself for
 * closing. The file depends on engine state: a negative survival level means an adventure map
 * named from the current galaxy and level; otherwise a survival map is loaded. Touch and back
 * input are ignored throughout.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.Options;

public class LoadingScreen extends UIScreen
{
	/**
	 * Counts updates, not milliseconds, so how long loading takes depends on the frame rate.
	 */
	int nTicker = 0;
	
	static final int ID_STATIC_TEXT = 32;
	
	public static int hintID = 0;
	
	private static int MAX_HINT_ID = 3;
	
	CGTexture m_Textures[] = null;
	
	public LoadingScreen()
	{
		loadFromFile("/loadinglevel_view.lrs");
		ApplicationData.setMainMenuMode();
		
		String str = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING");
		
		// Wraps the shared hint index back to 0 once it passes MAX_HINT_ID (3).
		if(hintID > MAX_HINT_ID) hintID = 0;
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(40);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(str);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setVisible(true);
		
		m_Textures = new CGTexture[2];
		m_Textures[0] = TextureManager.CreateFilteredTexture("/menu/shop_upgrade_empty.png");
		m_Textures[1] = TextureManager.CreateFilteredTexture("/menu/shop_upgraded.png");
	}

	@Override
	public void onBack()
	{
		
	}

	@Override
	public boolean onTouchUpAction(int nID) 
	{
		return false;
	}
	
	@Override
	public void onUpdate(int deltaTimeInMs) 
	{
		// Adds to lifeTime directly instead of calling the base update.
		lifeTime += deltaTimeInMs;
		
		nTicker ++;
		
		String szLowLevelFolder = "";
		
		// Adventure maps are named from the galaxy and level numbers. Loading starts at frame 30,
		// steps at 50, 70, 90 and 110, and ends at 130, when the screen closes.
		if(CGEngine.m_nSurvivalLevel<0)
		{
			if(nTicker==30)
				ApplicationData.getGame().startLoading("/"+szLowLevelFolder+"map_"+CGEngine.m_nCurrentGalaxy+"_"+CGEngine.m_nCurrentLevel+".lrs");
			else if(nTicker==50)
				ApplicationData.getGame().stepLoading("/"+szLowLevelFolder+"map_"+CGEngine.m_nCurrentGalaxy+"_"+CGEngine.m_nCurrentLevel+".lrs");
			else if(nTicker==70)
				ApplicationData.getGame().stepLoading("/"+szLowLevelFolder+"map_"+CGEngine.m_nCurrentGalaxy+"_"+CGEngine.m_nCurrentLevel+".lrs");
			else if(nTicker==90)
				ApplicationData.getGame().stepLoading("/"+szLowLevelFolder+"map_"+CGEngine.m_nCurrentGalaxy+"_"+CGEngine.m_nCurrentLevel+".lrs");
			else if(nTicker==110)
				ApplicationData.getGame().stepLoading("/"+szLowLevelFolder+"map_"+CGEngine.m_nCurrentGalaxy+"_"+CGEngine.m_nCurrentLevel+".lrs");
			else if(nTicker==130)
			{
				ApplicationData.getGame().endLoading("/"+szLowLevelFolder+"map_"+CGEngine.m_nCurrentGalaxy+"_"+CGEngine.m_nCurrentLevel+".lrs");
				readyForClose = true;
			}
		}
		else
		{
			// Survival files use the 0-based survival level plus one, so level 0 loads survival_1.
			// Here loading ends later, at frame 155.
			if(nTicker==30)
				ApplicationData.getGame().startLoading("/"+szLowLevelFolder+"survival_"+(CGEngine.m_nSurvivalLevel+1)+".lrs");
			else if(nTicker==50)
				ApplicationData.getGame().stepLoading("/"+szLowLevelFolder+"survival_"+(CGEngine.m_nSurvivalLevel+1)+".lrs");
			else if(nTicker==70)
				ApplicationData.getGame().stepLoading("/"+szLowLevelFolder+"survival_"+(CGEngine.m_nSurvivalLevel+1)+".lrs");
			else if(nTicker==90)
				ApplicationData.getGame().stepLoading("/"+szLowLevelFolder+"survival_"+(CGEngine.m_nSurvivalLevel+1)+".lrs");
			else if(nTicker==110)
				ApplicationData.getGame().stepLoading("/"+szLowLevelFolder+"survival_"+(CGEngine.m_nSurvivalLevel+1)+".lrs");
			if(nTicker==155)
			{
				ApplicationData.getGame().endLoading("/"+szLowLevelFolder+"survival_"+(CGEngine.m_nSurvivalLevel+1)+".lrs");
				readyForClose = true;
			}
		}
	}
}
