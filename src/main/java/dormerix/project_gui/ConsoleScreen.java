/*
 * Keypad where ten digit buttons collect three-digit codes that unlock career content, add stars,
 * move the adventure level or toggle display flags. The constructor labels each digit button.
 * onTouchUpAction stores one digit per press in m_arrCode and, on the third, evaluates the code
 * and restarts entry. The toggled flags are public statics.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;

public class ConsoleScreen extends UIScreen
{
    protected static final int ID_BUTTON_BACK = 120;
    /**
     * Digit buttons use IDs 100 to 109 and their labels 200 to 209, one per digit in order.
     */
    protected static final int ID_BUTTON_FIRSTDIGIT = 100;
    protected static final int ID_BUTTON_FIRSTDIGITTEXT = 200;
    
    public static int m_nShowMemory = 0;
    public static int m_nShowFPS = 0;
    public static int m_nShowVersion = 0;
    
    /**
     * Digits of the code being typed, most significant first; m_nCodeIndex is the next slot to
     * fill, from 0 to 2.
     */
    protected int[] m_arrCode = new int[3];
    protected int m_nCodeIndex = 0;

    public ConsoleScreen()
    {
        loadFromFile("/console_view.lrs"); 

        // The label for digit i is found at 200 + i and gets that digit as its text.
        for (int i = 0; i < 10; i++)
        {
            ((UIStaticText)findByID(i + ID_BUTTON_FIRSTDIGITTEXT)).setAlignment(3);
            ((UIStaticText)findByID(i + ID_BUTTON_FIRSTDIGITTEXT)).setFontSize(40.0f);
            String str = ApplicationData.defaultFont.encodeDynamicString("" + i);
            ((UIStaticText)findByID(i + ID_BUTTON_FIRSTDIGITTEXT)).setText(str);
        }
    }

    /**
     * Back (ID 120) is checked first. Any other ID outside 100 to 109 returns false, though the
     * select sound has already played.
     */
    public boolean onTouchUpAction(int nID)
    {        
        boolean bProcessed = true;
        CGSoundSystem.Play("menu_select.wav");                              
        
        if (nID == ID_BUTTON_BACK)
        {
            onBack();
        }
        else if(nID >= ID_BUTTON_FIRSTDIGIT && nID < ID_BUTTON_FIRSTDIGIT+10)
        {
            int nDigit = nID - ID_BUTTON_FIRSTDIGIT;
            
            m_arrCode[m_nCodeIndex] = nDigit;

            if (m_nCodeIndex == 2)
            {
                // Example: pressing 1, 0, 4 fills the slots with 1, 0, 4, giving 104, which adds
                // 500 stars.
                int nValue = m_arrCode[0]*100+m_arrCode[1]*10+m_arrCode[2];
                System.out.println(nValue);

                if (nValue == 100) // Unlock every level, survival and powerup
                {                    
                    CGUserCareer.UnlockAllLevels();
                    CGUserCareer.UnlockAllSurvivals();                    
                    CGUserCareer.UnlockAllPowerups();
                } 
                else if (nValue == 101) // Unlock levels
                {
                    CGUserCareer.UnlockAllLevels();
                } 
                else if (nValue == 102) // Unlock survivals
                {
                    CGUserCareer.UnlockAllSurvivals();                    
                } 
                else if (nValue == 103) // Unlock powerups
                {
                    CGUserCareer.UnlockAllPowerups();
                } 
                else if (nValue == 104) // Add 500 stars
                {
                    CGUserCareer.AddStars(500);
                } 
                else if (nValue == 105) // One stage further
                {
                    CGUserCareer.SetAdventureLevel(CGUserCareer.GetAdventureLevel() + 1);
                } 
                else if (nValue == 106) // One stage back
                {
                    CGUserCareer.SetAdventureLevel(CGUserCareer.GetAdventureLevel() - 1);
                } 
                else if (nValue >= 200 && nValue <= 225) // reserved codes, no effect
                {                    
                } 
                else if (nValue == 998) 
                {
                    // Flags toggle between 0 and 1, so entering 998 twice restores the original
                    // value.
                    m_nShowMemory = 1-m_nShowMemory;
                } 
                else if (nValue == 999)
                {
                    m_nShowFPS = 1-m_nShowFPS;
                }

                // Entry restarts after every third digit whether or not the value matched a code,
                // so an unmatched value such as 123 is simply discarded.
                m_nCodeIndex = 0;
            }
            else
            {
                m_nCodeIndex++;
            }            
        }
        else
        {
            bProcessed = false;
        }
        return bProcessed;
    }

    public void onBack()
    {
        UIScreen.SetNextScreen(null);
        readyForClose = true;
    }
}
