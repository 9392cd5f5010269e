/*
 * Result screen for a won level. Its constructor scores the run against the saved career, awards
 * up to three stars, and stores time, score, points and adventure progress before running the
 * achievement checks. It draws its parent and is modal. Buttons lead to level selection, to a
 * retry through the loading screen, or to the next level (or to the end-of-career screen after the
 * last one). Back acts like the level-selection button.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class LevelWinScreen extends UIScreen
{
	/**
	 * Cleared on the first update of any win screen; nothing here sets it back to true.
	 */
	public static boolean firstTimeInShop = true;
	protected static final int ID_IMAGE_STAR1 = 10;
	protected static final int ID_IMAGE_STAR2 = 11;
	protected static final int ID_IMAGE_STAR3 = 12;
	protected static final int ID_BUTTON_NEXT = 60;
	protected static final int ID_BUTTON_RETRY = 50;
	protected static final int ID_BUTTON_SELECTLEVEL = 40;
	protected static final int ID_STATIC_INFO = 15;
	protected static final int ID_STATIC_SCORE = 16;
	
	
	public LevelWinScreen()
	{	
		loadFromFile("/score1_view.lrs");		
		bDrawParent = true;	
		
		m_nModalScreen = 1;
		
		// Flat level index with 15 levels per galaxy and both counters 1-based: galaxy 2, level 3
		// gives 1*15 + 2 = 17.
		int nLevel = (CGEngine.m_nCurrentGalaxy - 1) * 15 + (CGEngine.m_nCurrentLevel - 1);
		
		int nHighScore = CGUserCareer.GetLevelScore(nLevel);
		int nDefaultScore = CGUserCareer.GetLevelDefaultScore(nLevel);
		
		int nBestTime = CGUserCareer.GetLevelTime(nLevel);
		int nDefaultTime = CGUserCareer.GetLevelDefaultTime(nLevel);
		
		
		
		UIStaticText infoText = (UIStaticText)findByID(ID_STATIC_INFO);
		infoText.setFontSize(35);
		infoText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_RESULT_WIN"));
		
		UIStaticText scoreText = (UIStaticText)findByID(ID_STATIC_SCORE);
		scoreText.SetFontID(1);
		scoreText.setFontSize(50);
		scoreText.setText(ApplicationData.getFontByID(1).encodeDynamicString(""+CGLevelStats.m_nScore));
		
		// Star slot 0 is granted on the first win of the level; later wins leave it as it is.
		if(CGUserCareer.GetLevelStars(nLevel, 0) == 0)
		{
			CGUserCareer.SetLevelStars(nLevel, 0, 1);
			CGUserCareer.AddStars(1);
		}
		
		// A time star needs the run to beat both the saved time and the level's default. It fills
		// slot 1 first, else slot 2, so on a fresh level a run that beats both time and score
		// fills slots 1 and 2 together.
		if(CGLevelStats.m_nTimeStatsInMs < nBestTime && CGLevelStats.m_nTimeStatsInMs < nDefaultTime)
		{
			if(CGUserCareer.GetLevelStars(nLevel, 1) == 0)
			{
				CGUserCareer.SetLevelStars(nLevel, 1, 1);
				CGUserCareer.AddStars(1);
				CGAchievements.completeAchievement(CGAchievements.eAchievements_BeatLevelTime);
			}
			else if(CGUserCareer.GetLevelStars(nLevel, 2) == 0)
			{
				CGUserCareer.SetLevelStars(nLevel, 2, 1);
				CGUserCareer.AddStars(1);
				CGAchievements.completeAchievement(CGAchievements.eAchievements_BeatLevelTime);
			}
		}
		
		// Written after the comparison above, so the check uses the previously saved time.
		CGUserCareer.SetLevelTime(nLevel, CGLevelStats.m_nTimeStatsInMs);
		
		if(CGLevelStats.m_nScore > nHighScore && CGLevelStats.m_nScore > nDefaultScore)
		{
			if(CGUserCareer.GetLevelStars(nLevel, 1) == 0)
			{
				CGUserCareer.SetLevelStars(nLevel, 1, 1);
				CGUserCareer.AddStars(1);
				CGAchievements.completeAchievement(CGAchievements.eAchievements_BeatLevelScore);
			}
			else if(CGUserCareer.GetLevelStars(nLevel, 2) == 0)
			{
				CGUserCareer.SetLevelStars(nLevel, 2, 1);
				CGUserCareer.AddStars(1);
				CGAchievements.completeAchievement(CGAchievements.eAchievements_BeatLevelScore);
			}
		}
		
		CGUserCareer.SetLevelScore(nLevel, CGLevelStats.m_nScore);
		
		CGTexture texture = TextureManager.CreateFilteredTexture("/menu/img_star.png");
		
		// Counts the filled slots and lights that many star images, using the consecutive IDs 10,
		// 11 and 12; images past that count are left untouched.
		int nStars = 0;
		{
			for(int i = 0; i < 3; i++)
				if(CGUserCareer.GetLevelStars(nLevel, i) > 0) nStars++;
		}
		
		{
			for(int i = 0; i < nStars; i++)
				((UIImage)findByID(ID_IMAGE_STAR1 + i)).setTexture(texture);
		}
		
		CGUserCareer.AddPoints(CGLevelStats.m_nScore);
		
		
		// Index of the following level: 17 becomes 18. Adventure progress is only ever raised,
		// never lowered.
		int nL = (CGEngine.m_nCurrentGalaxy - 1) * 15 + (CGEngine.m_nCurrentLevel - 1);
		nL++;
		
		if(CGUserCareer.GetAdventureLevel() < nL)
			CGUserCareer.SetAdventureLevel(nL);
		
		CGAchievements.CheckGalaxy1Completed();
		CGAchievements.CheckGalaxy2Completed();
		CGAchievements.CheckGalaxy3Completed();
		CGAchievements.CheckAdventureCompleted();
		CGAchievements.CheckBeatAllLevelsScore();
		CGAchievements.CheckBeatAllLevelsTime();
	}

	public void newInfoScreen(String szTextID)
	{
		SetNextScreen(new NewInfoScreen(szTextID));
		GetNextScreen().setParent(this);
		readyForClose = true;
	}
	
	@Override
	public void onBack() 
	{
		onTouchUpAction(ID_BUTTON_SELECTLEVEL);
	}
	
	@Override
	public void onFocusBack() 
	{
		super.onFocusBack();
		ApplicationData.setGameMode();
	}
	
	@Override
	public void onUpdate(int deltaTimeInMs) 
	{
		super.onUpdate(deltaTimeInMs);
		
		if(firstTimeInShop)
		{
			firstTimeInShop = false;
		}
	}
	
	@Override
	public boolean onTouchUpAction(int nID) 
	{
		boolean bOK = true;
		CGSoundSystem.Play("menu_select.wav");
		if(nID == ID_BUTTON_SELECTLEVEL)
		{
			readyForClose = true;
			ApplicationData.setMainMenuMode();
			ApplicationData.PlayMusicMenu();
			SetNextScreen(new SelectLevelScreen());
		}
		else if(nID == ID_BUTTON_RETRY)
		{
			readyForClose = true;
			
			// Retry keeps the galaxy and level counters, so the loading screen loads the same map
			// again.
			setParent(null);
			SetNextScreen(new LoadingScreen());
		}
		else if(nID == ID_BUTTON_NEXT)
		{
					
					// Galaxy 3, level 15 ends the career; any other level advances the counters
					// before loading.
					if(CGEngine.m_nCurrentGalaxy == 3 && CGEngine.m_nCurrentLevel == 15)
					{
						readyForClose = true;
						
						setParent(null);
						SetNextScreen(new EndOfCareerScreen());
					}
					else
		{
						CGEngine.IncCurrentLevel();
			readyForClose = true;
			
			setParent(null);
			SetNextScreen(new LoadingScreen());
		}
		}	
		
		else 
		{
			bOK = false;
		}	
		
		return bOK;
	}
}
