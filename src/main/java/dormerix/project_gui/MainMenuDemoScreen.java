/*
 * Main menu variant whose constructor hides the first link button and its label, then fills the
 * remaining labels with translated strings for the current language. The adventure, settings, shop
 * and survival buttons each open their screen with this menu as parent and close the menu. The
 * link buttons open an address in a browser through the platform activity, and back opens
 * AbortAppScreen.
 */
package dormerix.project_gui;

import android.content.Intent;
import android.net.Uri;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

import com.dormerix.candypopper2.AppActivity;

public class MainMenuDemoScreen extends UIScreen
{
	protected static final int ID_BUTTON_ADVENTURE = 51;
	protected static final int ID_BUTTON_SURVIVAL = 50;
	protected static final int ID_BUTTON_OPTIONS = 52;
	protected static final int ID_BUTTON_SHOP = 53;
	protected static final int ID_BUTTON_LINK1 = 55;
	protected static final int ID_BUTTON_LINK2 = 54;
	protected static final int ID_STATIC_ADVENTURE = 200;
	protected static final int ID_STATIC_SURVIVAL = 201;
	protected static final int ID_STATIC_SETTINGS = 202;
	protected static final int ID_STATIC_SHOP = 203;
	protected static final int ID_STATIC_LINK1 = 300;
	protected static final int ID_STATIC_LINK2 = 301;
	
	public MainMenuDemoScreen()
	{
		loadFromFile("/main_menu_demo_view.lrs");
		 ((UIStaticText)findByID(ID_STATIC_LINK1)).setVisible(false);
		 ((UIButton)findByID(ID_BUTTON_LINK1)).setVisible(false);
		((UIStaticText)findByID(ID_STATIC_LINK2)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_FULL_VERSION") );
		((UIStaticText)findByID(ID_STATIC_ADVENTURE)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ADVENTURE") );
		((UIStaticText)findByID(ID_STATIC_SURVIVAL)).setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURVIVAL") );
		((UIStaticText)findByID(ID_STATIC_SETTINGS)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SETTINGS") );
		((UIStaticText)findByID(ID_STATIC_SHOP)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SHOP") );
	}

	@Override
	public void onBack()
	{
		// Back does not exit directly; it chains AbortAppScreen with this menu as parent.
		SetNextScreen(new AbortAppScreen());
		GetNextScreen().setParent(this);
		readyForClose = true;
	}

	@Override
	public boolean onTouchUpAction(int nID) 
	{		
		// Unlike the other menus in this package, taps here play no selection sound. IDs not
		// listed return false.
		boolean bOK = true;
	
		if(nID == ID_BUTTON_ADVENTURE)
		{
			readyForClose = true;
			SetNextScreen(new SelectGalaxyScreen());
			GetNextScreen().setParent(this);
		}
		else if(nID == ID_BUTTON_OPTIONS)
		{
			readyForClose = true;
			SetNextScreen(new OptionsScreen());
			GetNextScreen().setParent(this);
		}
		else if(nID == ID_BUTTON_SHOP)
		{
			readyForClose = true;
			SetNextScreen(new ShopScreen());
			GetNextScreen().setParent(this);
		}
		else if(nID == ID_BUTTON_SURVIVAL)
		{		
			SetNextScreen(new SelectSurvivalScreen());
			GetNextScreen().setParent(this);
			readyForClose = true;
		}
		else if(nID == ID_BUTTON_LINK1)
		{
			// Opens the address with an ACTION_VIEW intent started from the shared activity
			// instance; the menu itself stays open.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/article/id/full_version"));
			AppActivity.instance.startActivity(browserIntent); 
		}
		else if(nID == ID_BUTTON_LINK2)
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/article/id/full_version"));
			AppActivity.instance.startActivity(browserIntent);
		}		
		else 
		{
			bOK = false;
		}	
		
		return bOK;
	}
}
