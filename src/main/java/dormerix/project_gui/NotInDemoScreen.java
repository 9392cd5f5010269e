/*
 * Displays the translated "not in demo" message and closes when the back button is pressed or back
 * is invoked. Its onBack only sets the close flag. It leaves the parent and next screen untouched,
 * unlike sibling screens that supply a fallback parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

public class NotInDemoScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT				= 20;
	protected static final int ID_BUTTON_BACK				= 300;

	public NotInDemoScreen()
	{
		loadFromFile( "/notindemo_view.lrs" );

		UIStaticText text = (UIStaticText) findByID( ID_STATIC_TEXT );
		text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_NOT_IN_DEMO" ));
	}

	public void onBack()
	{
		readyForClose = true;
	}

	public boolean onTouchUpAction(int id)
	{
		boolean bResult = true;

		if(	id == ID_BUTTON_BACK )
		{
			onBack();
		}
		else
			bResult = false;

		return bResult;
	}
}
