/*
 * Shows a sliding popup, one at a time, when an achievement or a survival map is unlocked.
 * NewAchievement either starts a popup or queues its index while another is showing. Step, called
 * each frame, renders the current popup for 3000 ms of app time and then starts the next queued
 * index or goes idle. All state is static, and Init must run first because it builds the text
 * fields that NewAchievementInfoInternal and Render use. A startTime of 0 means no popup is
 * active.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

public class AchievementPopup {
	
	private static UIStaticTextField textField;
	private static UIStaticTextField textFieldHeader;
	private static final int TEXT_SHIFT_Y = 30;
	
	/**
	 * FIFO of ListInt entries waiting to be shown: Step removes entries from the front and
	 * NewAchievement appends them to the back.
	 */
	private static Vector infoList = new Vector();

	private static long startTime = 0;
	private static final float ACHIEVEMENT_SHOW_TIME = 3000.0f;
	
	private static float m_width;
	private static float m_height;
	private static float m_xpos;
	private static float m_ypos;
	private static float m_currentTime;
	private static float m_lastTime;
	private static float m_offsetPopupY;
	
	private static CGTexture  backTexture = null;
	private static String text = "";

	
		
	public static void Init() {
		startTime = 0;
		backTexture = TextureManager.CreateFilteredTexture("/menu/achieve_popup_bg.png");
		m_width = 595;
		m_height = 171.5f;
		// Centres the 595-wide panel on x 400, giving a left edge of 102.5, and puts its bottom
		// edge at y 480, giving a top of 308.5. These are unscaled coordinates that Render later
		// scales.
		m_xpos = 400-m_width/2;
		m_ypos = 480-m_height;
		
		int offsetPopupY = 0;
				
		// create the text fields
		textFieldHeader = new UIStaticTextField(m_xpos, m_ypos + offsetPopupY, m_width - (m_width/3), m_height/5);
		// The header is two thirds of the panel width and one fifth of its height, about 396.7 by
		// 34.3.
		textFieldHeader.SetTextAlignment(3);
		
		textField = new UIStaticTextField(m_xpos, m_ypos + offsetPopupY, m_width - (m_width/3), m_height);
		textField.SetTextAlignment(3);
		
		CGSoundSystem.PreloadSound("achievement_unlocked.wav");
		
	}
	
	
	public static boolean IsEnabled() {
		return !(startTime <= 0);
	}
	
	public static void Step() {
		long lDeltaTime;
		
		if(startTime > 0) {
			lDeltaTime = ApplicationData.getAppTime() - startTime;
	        
			// The frame that passes the 3000 ms mark draws nothing. It either starts the next
			// queued popup, which resets startTime, or clears startTime to end the display.
			if(lDeltaTime > ACHIEVEMENT_SHOW_TIME) {
	            if(infoList.size() > 0) {
	            	int nCurrentID;
	                // there are more infos to show
	                nCurrentID = ((ListInt)infoList.elementAt(0)).nValue;						
	                infoList.removeElementAt(0);
	                
	                NewAchievementInfoInternal(nCurrentID);
	            }
	            else {
	                // no more infos to show
	                startTime = 0;
	            }
	        }
	        else {
	            // we're during animation
	        	Render(lDeltaTime);
	        }    
		}		
	}
	
	public static void NewAchievement(int nIndex) {
		if(startTime > 0) {
			ListInt obj = new ListInt();
			obj.nValue = nIndex;
			infoList.addElement(obj);
		} else {
			NewAchievementInfoInternal(nIndex);
		}
	}
	
	private static void NewAchievementInfoInternal(int nIndex) {
		// Restarting the clock and hiding the panel one full height down makes each new popup
		// slide in from the bottom.
		startTime = ApplicationData.getAppTime();
		
		m_currentTime = 0;
		m_lastTime = 0;
	    m_offsetPopupY = m_height;
	    
	    
	    CGSoundSystem.Play("achievement_unlocked.wav");
	    // Indices below 100 are achievement ids, and the key for their text is built from the
	    // index. Indices of 100 and above all show the same new-survival-map texts in a smaller
	    // font.
	    if (nIndex < 100) {
		    text = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_NEW_ACHIEVEMENT");
		    textFieldHeader.setFontSize(30);
		    textFieldHeader.setText(text);
		    
			// save text
			text = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_ACHIEVEMENT_HEADER_" + nIndex);
		    textField.setFontSize(30);
		    textField.setText(text);
	    }
	    else {
	    	// save text
	    	text = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POPUP_NEW_SURVIVAL_MAP");
	    	textFieldHeader.setFontSize(26);
	    	textFieldHeader.setText(text);

	    	// save text
	    	text = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POPUP_NEW_SURVIVAL_MAP_AVAILABLE");
		    textField.setFontSize(26);
		    textField.setText(text);
	    }
	}
	
	
	/**
	 * currentTime is the time elapsed since startTime, not an absolute time; the slide step uses
	 * the difference from the previous frame.
	 */
	private static void Render(long currentTime) {
		
		m_lastTime = m_currentTime;
		m_currentTime = currentTime;
		
		// slide in during the first third, slide out during the last third
		if(m_currentTime <= ACHIEVEMENT_SHOW_TIME/3) {
			// The panel moves 1 unit per 5 ms, so a 16 ms frame moves it 3.2 units. Starting from
			// 171.5, it reaches 0 after about 858 ms, inside the first 1000 ms, and between 1000
			// and 2000 ms it holds still.
			m_offsetPopupY -= (m_currentTime - m_lastTime)/5;
			if(m_offsetPopupY < 0)
				m_offsetPopupY = 0;
		} else if(m_currentTime >= ACHIEVEMENT_SHOW_TIME*2/3) {
			m_offsetPopupY += (m_currentTime - m_lastTime)/5;
			if(m_offsetPopupY > m_height)
				m_offsetPopupY = m_height;
		}
		
		Graphic2D.DrawRegion(backTexture, 
				CGEngineRenderer.m_fScreenOffsetX + m_xpos * CGEngine.m_fEngineScale, 
				CGEngineRenderer.m_fScreenOffsetY + (m_ypos + m_offsetPopupY) * CGEngine.m_fEngineScale, 
				0,	0,
				CGEngineRenderer.m_fScreenOffsetX + (m_xpos + m_width) * CGEngine.m_fEngineScale, 
				CGEngineRenderer.m_fScreenOffsetY + (m_ypos + m_height + m_offsetPopupY) * CGEngine.m_fEngineScale,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		//translate text fields
		textFieldHeader.SetPosition(m_xpos, m_ypos + m_offsetPopupY + TEXT_SHIFT_Y);
		// Both fields sit 30 units below the panel's moving top edge, so the text follows the
		// slide.
		textField.SetPosition(m_xpos, m_ypos + m_offsetPopupY + TEXT_SHIFT_Y);
		
		//render text fields
		textFieldHeader.draw(255, 255, 255, 255);
		textField.draw(255, 255, 255, 255);
	}
}
