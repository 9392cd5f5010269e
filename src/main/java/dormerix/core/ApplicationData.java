/*
 * Holds the app-wide static state of the game and drives it. startApp builds the canvas, loads
 * fonts, texts and the game, then shows the first logo screen. Step is the per-frame loop: it
 * times the frame, renders the 3D scene, the game and the current UI screen, then drains queued
 * key and touch commands and switches screens. The incomingCall and pauseApp flags are set by
 * pauseApp and cleared by startApp and resumeApp; they decide how much of each frame runs and
 * whether music restarts. generalGameMode separates main menu from in-game, choosing which track
 * checkMusic plays and whether touches reach the game.
 */
package dormerix.core;

import android.app.Activity;

import dormerix.core_gui.UIScreen;
import dormerix.font.CGFont;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.MyGame;
import dormerix.project_gui.Logo1Screen;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.dormerix.candypopper2.R;

import java.util.Locale;
import java.util.Random;

public class ApplicationData
{
    /**
     * Must be assigned before destroyApp runs, since destroyApp calls finish() on it.
     */
    public static Activity m_AppActivity = null;
    /**
     * Guards canvas creation so later startApp calls reuse the first AppCanvas.
     */
    private static boolean firstTimeInit = true;
    /**
     * While set, Step only moves previousTime to the current clock and skips all updating, drawing
     * and music restarts.
     */
    private static boolean incomingCall = false;
    /**
     * While set and incomingCall is clear, Step updates and draws only the current UI screen, not
     * the game.
     */
    private static boolean pauseApp = false;
    private static Random rnd = new Random();
    /**
     * Length of the last frame in milliseconds as computed by Step; it is at most 100 when
     * measured from the clock.
     */
    public static int m_deltaTime;
    public static long previousTime;
    /**
     * When true, the next Step treats its frame as zero-length, so a stale previousTime cannot
     * produce a large first delta.
     */
    public static boolean modeFirstFrame = true;
    public static String Midlet_Version = "v.1.0";
    /**
     * Copy of the FPS value, refreshed only while in main-menu mode.
     */
    public static int m_nAllMenuStats_FPS = 0;
    public static CGFont defaultFont = null;
    public static LanguagePack lp = null;

    public static int screenWidth;
    public static int screenHeight;
    public static Game game = null;
    public static AppCanvas gameCanvas = null;
    public static final int GAME_MODE_MAIN_MENU = 3;
    public static final int GAME_MODE_IN_GAME = 4;
    protected static int generalGameMode = GAME_MODE_MAIN_MENU;
    public static boolean m_bDestroyApp = false;
    
    public static boolean isInGameMode()
    {
    	return generalGameMode == GAME_MODE_IN_GAME;
    }
    
    public static void setGameMode()
    {
    	generalGameMode = GAME_MODE_IN_GAME;
    }

    public static boolean isMainMenuMode()
    {
    	return generalGameMode == GAME_MODE_MAIN_MENU;
    }

    public static void setMainMenuMode()
    {
    	generalGameMode = GAME_MODE_MAIN_MENU;
    }

    public static void PlayMusicMenu()
    {
        // Uses the high-quality track when Platform.m_bHiMusic is set, otherwise the MIDI version;
        // PlayMusicInGame follows the same rule.
        if (Platform.m_bHiMusic)
        {
            CGSoundSystem.PlayMusic(R.raw.mainmenu);
        }
        else
        {
            CGSoundSystem.PlayMusic(R.raw.mainmenu_midi);
        }
    }
    
    public static void PlayMusicInGame()
    {
        if (Platform.m_bHiMusic)
        {
            CGSoundSystem.PlayMusic(R.raw.galaxy_1);
        }
        else
        {
            CGSoundSystem.PlayMusic(R.raw.galaxy_midi_1);
        }
    }
    
    public static CGFont getFontByID(int cgfontID)
    {
    	// The ID argument is not used; every caller gets the one font loaded by loadFonts, or null
    	// before that.
    	return defaultFont;
    }
    
    public static Game getGame()
    {
    	return game;
    }
    
    public static void startGameTimer()
    {
    }
    
    public static void selectLanguage()
    {
        //Check language and make sure that it is supported!
        String lang = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        // getDisplayLanguage(Locale.ENGLISH) gives the language name in English whatever the
        // device language is, which is why the checks below compare English names.
        String locale = Locale.getDefault().toString();
        android.util.Log.i("Lang", "********************************************");
        android.util.Log.i("", "Lang = " + lang);

        // Mapping: English 0, German 1, Spanish 2, Italian 3, French 4, Portuguese 5 (6 for locale
        // pt_BR), and any other language falls back to 0; every branch marks the language as
        // selected.
        if (lang.equals("English"))
        {
            Options.languageID = 0;
            Options.isLanguageSelected = true;
        }
        else if (lang.equals("German"))
        {
            Options.languageID = 1;
            Options.isLanguageSelected = true;
        }
        else if (lang.equals("French"))
        {
            Options.languageID = 4;
            Options.isLanguageSelected = true;
        }
        else if (lang.equals("Italian"))
        {
            Options.languageID = 3;
            Options.isLanguageSelected = true;
        }
        else if (lang.equals("Spanish"))
        {
            Options.languageID = 2;
            Options.isLanguageSelected = true;
        }
        else if (lang.equals("Portuguese"))
        {
            Options.languageID = 5;
            // Locale.toString joins language and country with an underscore, so only a Brazilian
            // locale gets 6 and other Portuguese locales keep 5.
            if (locale.equals("pt_BR"))
                Options.languageID = 6;
            Options.isLanguageSelected = true;
        }
        else
        {
            Options.languageID = 0;
            Options.isLanguageSelected = true;
        }
    }

    public static void loadApp()
    {
    	// Runs after initGame in startApp: it reads saved options, caches the canvas size, returns
    	// to main-menu mode, sets the language from the device locale and shows the logo screen.
    	readFromStore();
    	//Load Game Configurations
        Options.readConfigurationFromStore();
        // gameCanvas must already exist, which startApp ensures by creating it first.
        screenWidth = gameCanvas.getWidth();
        screenHeight = gameCanvas.getHeight();        
        generalGameMode = GAME_MODE_MAIN_MENU;
        selectLanguage();
        UIScreen.SetCurrentScreen(new Logo1Screen());
    }
    
    public static void loadFonts()
    {
        defaultFont = new CGFont();
        String suffix = "";
        // A screen 240 pixels high or less loads the small font, e.g. font_small.txt under
        // Platform.mainFolder instead of font.txt.
        if (screenHeight <= 240)
        	suffix = "_small";
        defaultFont.Load(Platform.mainFolder + "/font" + suffix + ".txt");
    }

    public static void loadLanguages()
    {
        // -1 means no language chosen yet; it becomes 0 before the pack is loaded, because
        // LanguagePack decodes only this language.
        if (Options.languageID == -1)
        {
            Options.languageID = 0;
        }
        // lp is null if the pack file is missing or cannot be read.
        ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
    }

    public static void initFontAndLanguage()
    {
    	loadFonts();
    	loadLanguages();
    }

    public static void initGame()
    {
    	// Fonts load before languages because LanguagePack turns each translated character into an
    	// index of defaultFont.
    	loadFonts();
    	loadLanguages();
        game = new MyGame();
    	game.init();
    }
    
    // Device events
    public static void backPressed()
    {
        // Only raises a flag; Step calls onBack on the current screen after input processing and
        // then clears it. With no screen, the press is dropped.
        if (UIScreen.GetCurrentScreen() != null)
        {
            UIScreen.m_bOnBackFlag = true;
        }
    }
        
    public static void checkMusic ()
    {
        // Starts music only when not interrupted, music is enabled in options and nothing is
        // already playing, so resumeApp can call this without restarting a running track.
        if (!incomingCall && !pauseApp && Options.MusicOnOff && !CGSoundSystem.IsMusicPlayed())
        {
            if (Platform.m_bHiMusic)
            {
                if (isMainMenuMode())
                {
                    CGSoundSystem.PlayMusic(R.raw.mainmenu);
                }
                else
                {
                    // In game the track follows the current galaxy, 1 to 3; any other value starts
                    // no music.
                    switch (CGEngine.m_nCurrentGalaxy)
                    {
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
                }
            }
            else
            {
                if (isMainMenuMode())
                {
                    CGSoundSystem.PlayMusic(R.raw.mainmenu_midi);
                }
                else
                {
                    CGSoundSystem.PlayMusic(R.raw.mainmenu_midi);
                }
            }
        }
    }
    
    public static void readFromStore()
    {
        
    }
    
    public static void writeToStore()
    {
        
    }
    
    public static void startApp()
    {
        // The canvas is created here first because loadApp, called below, reads its width and
        // height.
        if (firstTimeInit)
        {
            gameCanvas = new AppCanvas();
            firstTimeInit = false;
        }
        // Clearing both flags lets Step run full frames again.
        incomingCall = false;
        pauseApp = false;
    	startGameTimer();
        initGame();
        loadApp();
        AchievementPopup.Init();
    }
    
    public static void pauseApp()
    {
        // Setting both flags makes Step skip updating and drawing until resumeApp or startApp
        // clears them.
        incomingCall = true;
        pauseApp = true;
        // Options, career and achievements are saved before sounds are stopped, so progress is
        // stored each time the app is paused.
        Options.writeConfigurationToStore();
        writeToStore();
        CGUserCareer.Save();
        CGAchievements.Save();
        CGSoundSystem.StopAll();
        CGSoundSystem.StopMusic();
        // Only during a running, unpaused level that shows the HUD screen does the screen get the
        // same onBack that a back press delivers.
        if (isInGameMode() && !CGEngine.m_bPause && (UIScreen.GetCurrentScreen().getScreenName() == "HudScreen"))
        {
            UIScreen.GetCurrentScreen().onBack();
        }
    }
    
    public static void resumeApp()
    {
        incomingCall = false;
        pauseApp = false;
        checkMusic();
    }
    
    public static boolean getPauseApp()
    {
        return pauseApp;
    }
    
    public static void destroyApp(boolean b)
    {
        // Saves the same data as pauseApp, stops sounds, lets the game release its resources, then
        // closes the Activity.
        Options.writeConfigurationToStore();
        writeToStore();
        CGUserCareer.Save();
        CGAchievements.Save();
        CGSoundSystem.StopAll();
        if (game != null) {
        	game.destroy();
        }
        m_AppActivity.finish();
    }

    public static void quitApp()
    {
        m_bDestroyApp = true;
        destroyApp(true);
    }
	
    public static void processKeyCommands()
    {
        while (true)
        {
            // Reads the head command and removes it only after dispatch with removeKeyCommand; the
            // loop ends when the read returns null.
            KeyCommand cmd = MsgManager.getKeyCommand(false);
        	if (cmd != null)
        	{
        		boolean bServed = false;
        		if (UIScreen.GetCurrentScreen() != null)
        		{
        			bServed = UIScreen.GetCurrentScreen().keyEvent(cmd);
        		}
                // Key commands the screen does not consume go to the game only when no screen or no
                // modal screen is active (value 0).
                if (!bServed && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0) && game != null)
                {
                	game.processKeyCommand(cmd);
                }            
                MsgManager.removeKeyCommand();
        	}
        	else
                break;
        }
    	// The final clear empties the queue, so no command carries over into the next frame.
    	MsgManager.clearKeyCommands();
    }

    public static void processTouchCommands()
    {
        while (true)
        {
            // Same drain loop as for keys: read, offer to the screen, maybe to the game, then
            // remove.
            TouchCommand cmd = MsgManager.getTouchCommand(false);
        	if (cmd != null)
        	{
        		boolean bServed = false;
        		if (UIScreen.GetCurrentScreen() != null)
                {
                    bServed = UIScreen.GetCurrentScreen().keyTouchEvent(cmd);
                }

                // Unlike keys, unconsumed touches reach the game only in in-game mode; in the main
                // menu they are dropped.
                if (!bServed && generalGameMode == GAME_MODE_IN_GAME && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0) && game != null)
                {
                	game.processTouchCommand(cmd);
                }            
                MsgManager.removeTouchCommand();
        	}
        	else 
        		break;
        }
    	MsgManager.clearTouchCommands();
    }
    
    public static void Step()
    {
        long frameTime;        
        long currTime;

        //Update Stats
        m_nStats_CurrFrame++;
        // Counts frames; once at least 1000 ms have passed since m_nStats_PrevTime, the count
        // becomes m_nStats_FPS and restarts, e.g. 58 frames in 1003 ms gives 58.
        if (System.currentTimeMillis() - m_nStats_PrevTime >= 1000)
        {            
            m_nStats_FPS = m_nStats_CurrFrame;
            m_nStats_PrevTime = System.currentTimeMillis();
            m_nStats_CurrFrame = 0;
            if (isMainMenuMode())
            	m_nAllMenuStats_FPS = m_nStats_FPS;
        }
        if (modeFirstFrame)
        {
            modeFirstFrame = false;
            currTime = System.currentTimeMillis();
            previousTime = currTime;
            frameTime = currTime - previousTime;
        }
        else
        {
        	// 0 means real time: e.g. previousTime 5000 and clock 5250 give 250, clamped to 100,
        	// so a stall counts as at most 100 ms of game time. Any other value makes every frame
        	// exactly that long and advances previousTime by it instead of reading the clock.
        	if (Platform.STEP_DELTA_TIME_IN_MS == 0)
        	{
        		currTime = System.currentTimeMillis();
        		frameTime = currTime - previousTime;
        		if (frameTime > 100)
        			frameTime = 100;
        	}
        	else
        	{
        		frameTime = Platform.STEP_DELTA_TIME_IN_MS;
        		currTime = previousTime + frameTime;
        	}

        }
        m_deltaTime = (int) (frameTime);
        previousTime = currTime;
        if (!incomingCall)
        {
            if (!pauseApp)
            {
                // A modal level below 2 still lets the 3D scene and the game update and draw under
                // the screen; level 2 or more freezes them.
                if (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() < 2)
                {
                    // The background sphere goes first, under the 2D scene.
                    CGEngineRenderer.Render3D();
                    Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);
                    //Update Game Graphics & Do Rendering
                    if (game != null)
                    {
                        game.updateLogic((int) frameTime);                    
                        game.drawGamePlay();
                    }
                }
                // The 2D view is prepared again before the UI is painted, also on frames where the
                // game part was skipped.
                Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);
                
                if (UIScreen.GetCurrentScreen() != null)
                {
                    UIScreen.GetCurrentScreen().onUpdate((int) frameTime);
                    UIScreen.GetCurrentScreen().paint();
                }
                
                // Dynamics and achievement popups step after the screen paint, and FlushGraphics
                // ends the frame.
                CGDynamicObj.StepCurrentDynamics((int) frameTime);
                AchievementPopup.Step();
                Graphic2D.FlushGraphics();
            }
            else
            {
                // While paused, the time base follows the clock, so the first frame after resuming
                // gets a near-zero delta instead of the whole pause.
                previousTime = System.currentTimeMillis();
                
                Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);
                if (UIScreen.GetCurrentScreen() != null)
                {
                    UIScreen.GetCurrentScreen().onUpdate((int) frameTime);    
                    UIScreen.GetCurrentScreen().paint();
                }
                Graphic2D.FlushGraphics();
            }
        }
        else
        {
            // Same clock reset during an incoming call, for the same reason.
            previousTime = System.currentTimeMillis();
        }
        // Input is handled after drawing, so its effects appear on the next frame.
        processKeyCommands();
        processTouchCommands();
        if (UIScreen.m_bOnBackFlag)
        {
            if (UIScreen.GetCurrentScreen() != null)
            {
                UIScreen.GetCurrentScreen().onBack();
            }
            UIScreen.m_bOnBackFlag = false;
        }
//UI control
        if (UIScreen.GetCurrentScreen() != null && UIScreen.GetCurrentScreen().isReadyForClose() && UIScreen.GetCurrentScreen().IsTransitionOver())
        {
            // A screen closes only when it is ready and its transition has finished. Dynamics stop
            // and the screen is destroyed. Then the queued next screen starts its transition in,
            // or else the parent gets focus back. A null parent leaves no current screen.
            CGDynamicObj.StopCurrentDynamics();
            UIScreen.GetCurrentScreen().onDestroy();
            if (UIScreen.GetNextScreen() != null)
            {
                UIScreen.SetCurrentScreen(UIScreen.GetNextScreen());
                UIScreen.GetCurrentScreen().StartTransitionIn();
                UIScreen.SetNextScreen(null);
            }
            else
            {
                UIScreen scr = UIScreen.GetCurrentScreen().getParent();
                UIScreen.SetCurrentScreen(scr);
                if (scr != null)
                {
                    scr.onFocusBack();
                }
            }
        }        
    }
    
    public static long getAppTime()
    {
		return System.currentTimeMillis();
	}
    
    public static long m_nStats_PrevTime = 0;
    public static int m_nStats_CurrFrame = 0;
    public static int m_nStats_FPS = 0;
}
