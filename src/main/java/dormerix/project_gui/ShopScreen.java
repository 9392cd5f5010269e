/*
 * Shop hub showing the star total, the counts of three special powerups, and which leveled
 * powerups are unlocked along with their level indicators. A leveled powerup button opens
 * ShopWindowScreen for the type mapped through arrayOfPowerups. The three special buttons open
 * ShopWindow2Screen with index 0 to 2. Those child screens call updateStars on this screen after a
 * purchase. onFocusBack rebuilds the displayed state; the constructor also calls it to fill the
 * view the first time.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGBall;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;

public class ShopScreen extends UIScreen {

	protected static final int ID_STATIC_NROFSTARS = 250;

	/**
	 * Button IDs 50 to 57 must stay consecutive, because loops and range checks index
	 * arrayOfPowerups by nID - ID_BUTTON_POWERUP_BOMB.
	 */
	protected static final int ID_BUTTON_POWERUP_BOMB = 50;
	protected static final int ID_BUTTON_POWERUP_FREEZE = 51;
	protected static final int ID_BUTTON_POWERUP_REVERSE = 52;
	protected static final int ID_BUTTON_POWERUP_COLOR = 53;
	protected static final int ID_BUTTON_POWERUP_SWAP = 54;
	protected static final int ID_BUTTON_POWERUP_UNIBALL = 55;
	protected static final int ID_BUTTON_POWERUP_LASER = 56;
	protected static final int ID_BUTTON_POWERUP_X2 = 57;

	/**
	 * Each special button maps to a ShopWindow2Screen index: KILLALL to 0, SLOWDOWN to 1, TIMEWARP
	 * to 2.
	 */
	protected static final int ID_BUTTON_SPECIAL_TIMEWARP = 58;
	protected static final int ID_BUTTON_SPECIAL_SLOWDOWN = 59;
	protected static final int ID_BUTTON_SPECIAL_KILLALL = 60;
	
	protected static final int ID_BUTTON_BACK = 300;
	protected static final int ID_BUTTON_BUYSTARS = 61;
	protected static final int ID_STATIC_BUYSTARS = 62;		
	
	/**
	 * Labels ID_STATIC_SPECIAL + i, for i from 0 to 2, show the owned count of special powerup i.
	 */
	protected static final int ID_STATIC_SPECIAL = 260;
		
	/**
	 * Entry k is the powerup type opened by button 50 + k, given as an offset from ePowerup_First.
	 * For example, button 52 uses entry 2, which is ePowerup_Reverse - ePowerup_First. The order
	 * must follow the button IDs.
	 */
	protected int []arrayOfPowerups = { 
			CGBall.ePowerup_Bomb - CGBall.ePowerup_First, 
			CGBall.ePowerup_Freeze - CGBall.ePowerup_First, 
			CGBall.ePowerup_Reverse - CGBall.ePowerup_First, 
			
			CGBall.ePowerup_Color - CGBall.ePowerup_First, 
			CGBall.ePowerup_Swap - CGBall.ePowerup_First, 			
			CGBall.ePowerup_UniBall - CGBall.ePowerup_First, 
			CGBall.ePowerup_LaserBall - CGBall.ePowerup_First,
			CGBall.ePowerup_Multi - CGBall.ePowerup_First, 
		};
	
	public ShopScreen() {
		loadFromFile("/shop_view.lrs");
		
		ApplicationData.setMainMenuMode();
		
		// The layout must already be loaded, because onFocusBack looks up its elements.
		onFocusBack();
		
		findByID(ID_BUTTON_POWERUP_BOMB).SetChangeSizeOnSelect(0.9f);
		findByID(ID_BUTTON_POWERUP_FREEZE).SetChangeSizeOnSelect(0.9f);		
		findByID(ID_BUTTON_POWERUP_REVERSE).SetChangeSizeOnSelect(0.9f);		
		findByID(ID_BUTTON_POWERUP_UNIBALL).SetChangeSizeOnSelect(0.9f);		
		findByID(ID_BUTTON_POWERUP_LASER).SetChangeSizeOnSelect(0.9f);		
		findByID(ID_BUTTON_POWERUP_X2).SetChangeSizeOnSelect(0.9f);
	
		findByID(ID_BUTTON_SPECIAL_KILLALL).SetChangeSizeOnSelect(0.9f);		
		findByID(ID_BUTTON_SPECIAL_SLOWDOWN).SetChangeSizeOnSelect(0.9f);		
		findByID(ID_BUTTON_SPECIAL_TIMEWARP).SetChangeSizeOnSelect(0.9f);		
	}
	
	public void updateStars()
	{
		UIStaticText st = (UIStaticText)findByID(ID_STATIC_NROFSTARS);
		// Also called by ShopWindowScreen and ShopWindow2Screen through getParent() after they
		// spend stars.
		st.setFontSize(60.0f);
		st.setText(ApplicationData.defaultFont.encodeDynamicString(""+CGUserCareer.GetStars()));	
	}
		
	@Override
	public void onFocusBack()
	{
		super.onFocusBack();
		
		updateStars();	
		
		// One texture shared by every reached level indicator.
		CGTexture t = TextureManager.CreateFilteredTexture("/menu/checkbutton_ok.png");
		
		for (int i=0;i<3;i++)
		{			
			// The null check lets the layout omit any of the three special labels.
			if (findByID(i + ID_STATIC_SPECIAL)!=null)
			{
				UIStaticText st = ((UIStaticText)findByID(i + ID_STATIC_SPECIAL));
				st.setAlignment(17);
				st.setFontSize(40.0f);
				st.setText(ApplicationData.defaultFont.encodeDynamicString("x"+CGUserCareer.GetSpecialPowerupNr(i)));	
			}
		}
		
		for (int i=ID_BUTTON_POWERUP_BOMB;i<=ID_BUTTON_POWERUP_X2;i++)
		{
			int nPowerupType = arrayOfPowerups[i - ID_BUTTON_POWERUP_BOMB];
			// A negative level means the powerup is locked, so its button is deactivated and no
			// indicators are drawn.
			if (CGUserCareer.GetPowerupLevel(nPowerupType)<0)
			{
				if (findByID(i)!=null)
					findByID(i).setActive(false);
			}
			else
			{
				if (findByID(i)!=null)
					findByID(i).setActive(true);
				// Level indicator images of a button have the IDs buttonID*10 + level
				for (int j=0;j<CGUserCareer.eMaxPowerupLevel;j++)
				{
					// Indicator j is marked when level > j. For example, level 2 on button 50
					// marks images 500 and 501. Indicators at or above the level are left as they
					// are.
					if ((CGUserCareer.GetPowerupLevel(nPowerupType)>j) && (findByID(i*10 + j)!=null) )
						((UIImage)findByID(i*10 + j)).setTexture(t);
				}
			}
			
		}
	}
	
	@Override
	public void onBack() {
		if( getParent() == null )
			setParent( new MainMenuScreen() );		
		getParent().StartAnimationIdle();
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
		else if (nID==ID_BUTTON_SPECIAL_KILLALL)
		{
			// The screen is flagged for close and the shop window is queued with this screen as
			// parent, so the window can refresh the star total here.
			readyForClose = true;
			
			UIScreen.SetNextScreen(new ShopWindow2Screen(0));
			UIScreen.GetNextScreen().setParent(this);
		} 
		else if (nID==ID_BUTTON_SPECIAL_SLOWDOWN)
		{
			readyForClose = true;
			
			UIScreen.SetNextScreen(new ShopWindow2Screen(1));
			UIScreen.GetNextScreen().setParent(this);			
		} 
		else if (nID==ID_BUTTON_SPECIAL_TIMEWARP)
		{
			readyForClose = true;
			
			UIScreen.SetNextScreen(new ShopWindow2Screen(2));
			UIScreen.GetNextScreen().setParent(this);			
		}		 
		else if (nID >= ID_BUTTON_POWERUP_BOMB && nID <= ID_BUTTON_POWERUP_X2)	
		{
			readyForClose = true;
			
			// Maps the button to its type. For example, nID 53 gives arrayOfPowerups[3], which is
			// ePowerup_Color - ePowerup_First.
			UIScreen.SetNextScreen(new ShopWindowScreen(arrayOfPowerups[nID - ID_BUTTON_POWERUP_BOMB]));
			UIScreen.GetNextScreen().setParent(this);			
		}
		else if (nID==ID_BUTTON_BUYSTARS)
		{
			// Only re-renders the star total; no stars are added in this branch.
			UIStaticText st = (UIStaticText)findByID(ID_STATIC_NROFSTARS);
			st.setText(ApplicationData.defaultFont.encodeDynamicString(""+CGUserCareer.GetStars()));	
		}
		else 
			return false;
		return true;
	}
}
