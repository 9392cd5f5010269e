/*
 * Runs one game session: init sets up career data, achievements, particle templates, the renderer,
 * the random seed and the engine, and destroy tears them down. A level loads in three phases over
 * one shared stream. startLoading resets textures and the step counter, stepLoading runs one stage
 * per call, and endLoading switches to the HUD screen and starts galaxy music. Each frame,
 * updateLogic advances the engine, and drawGamePlay draws world layers around the engine's own
 * rendering, while touches are converted to engine coordinates to aim the cannon.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.particles.CGParticlePlanarObject;
import dormerix.project_gui.HudScreen;
import dormerix.system.FileManager;
import dormerix.system.Platform;

import com.dormerix.candypopper2.R;

import java.io.DataInputStream;
import java.io.InputStream;

public class MyGame extends Game{
	/**
	 * Built in loading stage 1; drawGamePlay dereferences it, so drawing needs a finished load.
	 */
	public WorldMap m_WorldMap = null;
	/**
	 * Opened in stage 0 and read by the later stages in order, so the file must hold the world map
	 * followed by the two engine sections.
	 */
	protected DataInputStream m_dis = null;
	/**
	 * Next loading stage to run, 0 to 4; at 4 every stage has run and further calls do nothing.
	 */
	public int m_nLoadingStepNr = 0;

	
    /**
     * Global parameters load before Reset and Load, so the saved career is read into freshly reset
     * state; returns whatever CGEngine.Init returns.
     */
    public int init()                                   //the main initializations
    {    	
    	CGUserCareer.LoadGlobalParams();
    	CGUserCareer.Reset();
    	CGUserCareer.Load();
    	CGAchievements.Load();
    	
    	// Dynamic Objects.
		CGDynamicObj.Initialize();
		CGDynamicObj.SetParticlePlanarObject(new CGParticlePlanarObject());
		CGDynamicObj.SetGlobalScale(30.0f);
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/explosion.do", "explosion.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/freeze.do", "freeze.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/laser.do", "laser.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/laser_shoot.do", "laser_shoot.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/lvl_lost.do", "lvl_lost.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/lvl_start.do", "lvl_start.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/lvl_win.do", "lvl_win.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/normal_shoot.do", "normal_shoot.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_bomb.do", "pow_bomb.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_color.do", "pow_color.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_freeze.do", "pow_freeze.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_laser.do", "pow_laser.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_money.do", "pow_money.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_multi.do", "pow_multi.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_reverse.do", "pow_reverse.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_swap.do", "pow_swap.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/pow_uniball.do", "pow_uniball.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/swap.do", "swap.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/teleport.do", "teleport.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/uniball_shoot.do", "uniball_shoot.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo.do", "combo.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/chain.do", "chain.do");
		// Dynamic Objects.
    	
    	CGEngineRenderer.Init3D();
    	
    	AchievementPopup.Init();
    	
        RandSync.Init();
        // The cast to int happens before the modulo, so the seed lies in -999..999 and is negative
        // when the truncated millisecond count is.
        RandSync.SetStartValue((int)System.currentTimeMillis()%1000);
        return	CGEngine.Init();
    }
    
    public void destroy()                               //called on exit
    {    	
    	CGDynamicObj.Uninitialize();
    	
    	CGUserCareer.Save();

    	CGEngine.Destroy();
    }

    /**
     * Only resets loading state; fileName is opened later by stepLoading. Always returns 1.
     */
    public int startLoading(String fileName)            //level loading entry point
    {
        TextureManager.ClearTextures();
        CGEngineRenderer.Init();
		m_dis = null;
		m_nLoadingStepNr = 0;
        return	1;
    }
    
    /**
     * Returns 0 when the file cannot be opened or a stage throws, and the counter is then left
     * unchanged, so the same stage reruns on the next call. Example: four calls after startLoading
     * open the file, read the map, then run CGEngine.Load1 and Load2; a fifth returns 1 and does
     * nothing.
     */
    public int stepLoading(String fileName)
    {
    	try
    	{
    		if(m_nLoadingStepNr==0)
    		{
		        InputStream is = FileManager.OpenFile(fileName);
		    	if(is==null) 
		    	{
		    		is = FileManager.OpenURLFile(fileName);
		    	}
				if(is==null) return 0;
		        
				m_dis = new DataInputStream(is);
				
				m_nLoadingStepNr = 1;
    		}
    		else
    		if(m_nLoadingStepNr==1)
    		{
    			if(m_dis!=null)
    			{
					m_WorldMap = new WorldMap();
					m_WorldMap.Load(m_dis);
    			}
    			m_nLoadingStepNr = 2;
    		}
    		else
    		if(m_nLoadingStepNr==2)
    		{
    			if(m_dis!=null)
    			{
					CGEngine.Load1(m_dis);
    			}
    			m_nLoadingStepNr = 3;
    		}
    		else
    		if(m_nLoadingStepNr==3)
    		{
    			if(m_dis!=null)
    			{
					CGEngine.Load2(m_dis);
    			}
    			m_nLoadingStepNr = 4;
    		}
    	}
    	catch(Exception e)
    	{
			Log.DEBUG_LOG(16,"Engine "+fileName+" loading error!!!");
    		return 0;
    	}
        return	1;
    }

    /**
     * Only galaxies 1, 2 and 3 start a track here, full or midi depending on m_bHiMusic; the start
     * sound plays for any galaxy.
     */
    public int endLoading(String fileName)              
    {
    	UIScreen.SetNextScreen(new HudScreen());
    	
    	if(Platform.m_bHiMusic)
    	{
    		switch( CGEngine.m_nCurrentGalaxy )
	    	{
	    	case 1:
	    		CGSoundSystem.PlayMusic( R.raw.galaxy_1 );
	    		break;
	    	case 2:
	    		CGSoundSystem.PlayMusic( R.raw.galaxy_2 );
	    		break;
	    	case 3:
	    		CGSoundSystem.PlayMusic( R.raw.galaxy_3 );
	    		break;
	    	}
    	}
    	else
    	{
    		switch( CGEngine.m_nCurrentGalaxy )
	    	{
	    	case 1:
	    		CGSoundSystem.PlayMusic( R.raw.galaxy_midi_1 );
	    		break;
	    	case 2:
	    		CGSoundSystem.PlayMusic( R.raw.galaxy_midi_2 );
	    		break;
	    	case 3:
	    		CGSoundSystem.PlayMusic( R.raw.galaxy_midi_3 );
	    		break;
	    	}
    	}

    	CGSoundSystem.Play( CGEngine.m_szParams_StartSnakeWave );
        ApplicationData.setGameMode( );
    	return 1;
    }

    public void updateLogic(long deltaTimeInMs)
    {
    	CGEngine.Update((int)deltaTimeInMs);
    }

    /**
     * Layers 1 to 6 are drawn beneath the engine's objects on either branch; layers 7 and 8 are
     * drawn above them only when m_bDrawLayers is set.
     */
    public void drawGamePlay()
    {
    	//Render
		if(Platform.m_bDrawLayers) m_WorldMap.Render(1,6);
		else m_WorldMap.Render(1,6);
		
		CGEngine.Render();
		
		if(Platform.m_bDrawLayers) m_WorldMap.Render(7,8);
    }
    
    /**
     * onPressed 0 sets the target only when CheckNewCannonPos is negative, 1 is ignored, and other
     * values rotate the cannon. Each coordinate loses the screen offset and is divided by the
     * engine scale: areaX 500, offset 20, scale 2 gives 240. Exceptions are logged and swallowed.
     */
    public void processTouchCommand(TouchCommand cmd)	//processes touch signals
    {
    	try
    	{
    		if (cmd.onPressed == 0) 
    		{
    			if( CGEngine.CheckNewCannonPos((cmd.areaX - CGEngineRenderer.m_fScreenOffsetX) * ( 1.0f / CGEngine.m_fEngineScale ), 
    										   (cmd.areaY - CGEngineRenderer.m_fScreenOffsetY) * ( 1.0f / CGEngine.m_fEngineScale ) ) < 0 )
    			{
    				CGEngine.GetBallCannon().SetTarget( (cmd.areaX - CGEngineRenderer.m_fScreenOffsetX) * ( 1.0f / CGEngine.m_fEngineScale ),
    													(cmd.areaY - CGEngineRenderer.m_fScreenOffsetY) * ( 1.0f / CGEngine.m_fEngineScale ) );
    			}
    		} 
    		else if (cmd.onPressed == 1) 
    		{
    		} 
    		else
    		{
    			CGEngine.GetBallCannon().SetRotationFromTarget((cmd.areaX - CGEngineRenderer.m_fScreenOffsetX) * ( 1.0f / CGEngine.m_fEngineScale ),
					   (cmd.areaY - CGEngineRenderer.m_fScreenOffsetY) * ( 1.0f / CGEngine.m_fEngineScale ));
    		}
    	}
    	catch(Exception e)
    	{
			Log.DEBUG_LOG(8,"Warning: Exception when processing touch commands");
			e.printStackTrace();
    	}
    }
    
    public void processKeyCommand(KeyCommand cmd)		//processes signals and key press
    {
    }

}
