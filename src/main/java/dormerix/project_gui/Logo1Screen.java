/*
 * Logo screen that fades in from black, is modal with mode 2, and after 2.5 seconds or a touch
 * moves on to Logo0Screen. It fills the screen with color 0 before drawing its controls.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;

public class Logo1Screen extends UIScreen
{
	
	public Logo1Screen()
	{
		loadFromFile("/logo2_view.lrs");
		
		SetTransition(eTransitionType_Black, eTransitionType_None, 300);
		
		m_nModalScreen = 2;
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
		super.onUpdate(deltaTimeInMs);
		
		// A touch adds 3000 ms to lifeTime, so the next update passes 2500. The readyForClose
		// check prevents a second hand-off.
		if(lifeTime>2500 && !readyForClose)
		{
			SetNextScreen(new Logo0Screen());
			readyForClose = true;	
			StartTransitionOut();
			StartAnimationOut();
		}
	}
	
	@Override
	public void paint() 
	{
		Graphic2D.SetColor(0);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		drawControlls();
		drawTransition();
	}
	
	@Override
	public boolean keyTouchEvent(TouchCommand cmd)
	{
		lifeTime += 3000;
		return true;
	}
	
}
