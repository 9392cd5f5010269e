/*
 * Logo screen that draws its layout over a screen filled with color 0 for 2.5 seconds, or until
 * touched, then fades to black and hands over to SplashScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;

public class Logo0Screen extends UIScreen
{
	
	public Logo0Screen()
	{
		loadFromFile("/logo1_view.lrs");
		
		SetTransition(eTransitionType_None, eTransitionType_Black, 500);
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
		
		// The readyForClose check limits the hand-off to a single next screen.
		if(lifeTime>2500 && !readyForClose)
		{
			SetNextScreen(new SplashScreen());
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
		// A touch adds 3000 ms, so the next update is past the 2500 ms limit.
		lifeTime += 3000;
		return true;
	}
}
