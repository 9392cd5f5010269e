/*
 * Tells the user a feature is not in the demo, using the translated "TID_NOT_IN_DEMO" text. It
 * closes on the confirm button or the back action, returning to its parent or, if it has none, to
 * a new MainMenuScreen. Unlike several sibling popups, it plays no select sound on touch.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

public class NotInDemoOKScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT		= 10;
	protected static final int ID_BUTTON_YES		= 300;

	public NotInDemoOKScreen()
	{
		loadFromFile( "/notindemo_ok_view.lrs" );

		UIStaticText text = (UIStaticText) findByID( ID_STATIC_TEXT );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_NOT_IN_DEMO" ));
	}

	public void onBack()
	{
		if( getParent() == null )
			setParent( new MainMenuScreen() );

		UIScreen.SetNextScreen( null );
		readyForClose = true;
	}

	public boolean onTouchUpAction(int id)
	{
		boolean bResult = true;

		if(	id == ID_BUTTON_YES )
		{
			if( getParent() == null )
				setParent( new MainMenuScreen() );

			UIScreen.SetNextScreen( null );

			readyForClose = true;
		}
		else
			bResult = false;

		return bResult;
	}
}
