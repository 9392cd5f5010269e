/*
 * Runs the in-game overlay. The constructor picks a layout by screen height and sets it up for one
 * of two modes, chosen by CGEngine.m_nSurvivalLevel: zero or more means survival, negative means a
 * normal level. onUpdate rebuilds every label each frame from static engine, level-stats and
 * career fields, so the screen keeps no game state of its own. Touch-downs on the powerup buttons
 * fire engine powerups and spend one stored charge. Pause, back and the two popup methods set
 * CGEngine.m_bPause and hand control to another screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGBallsSnake;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class HudScreen extends UIScreen
{
    /**
     * Element IDs in the loaded layout. These four are used only to hide graphics in survival
     * mode.
     */
    public static final int ID_UNDER_TEXT_GFX_A = 3;
    public static final int ID_UNDER_TEXT_GFX_B = 15;
    public static final int ID_UNDER_TEXT_GFX_C = 16;
    public static final int ID_UNDER_TEXT_GFX_D = 17;

    public static final int ID_BUTTON_PAUSE = 8;
    public static final int ID_STATIC_TIME = 9;
    public static final int ID_STATIC_SCORE = 27;

    /**
     * The CGUserCareer index for each powerup is 0 for kill-all, 1 for slow-down and 2 for
     * time-warp, and every call in this class uses that mapping.
     */
    public static final int ID_POWERUP_KILLALL = 12;
    public static final int ID_POWERUP_SLOWDOWN = 11;
    public static final int ID_POWERUP_TIMEWARP = 10;

    public static final int ID_STATIC_KILLALL = 22;
    public static final int ID_STATIC_SLOWDOWN = 21;
    public static final int ID_STATIC_TIMEWARP = 20;

    /**
     * Cap on the wave number shown in survival mode. Higher waves are displayed as this value.
     */
    public static final int NUM_WAVES            = 10;

    public static boolean s_TeleportLevelShown = false;

    public HudScreen()
    {
        // Screens 240 pixels high or less get their own layout. Every lookup below uses the same
        // IDs with either file.
        if(ApplicationData.screenHeight <=240)
        {
            loadFromFile("/hud_view_1_34.lrs");
        }
        else
        {
            loadFromFile("/hud_view_base.lrs");
        }

        SetAlignment(10);
        m_nModalScreen = 0;

        try
        {
            // Survival mode has no powerups or score, so their buttons, counters and graphics are
            // hidden along with element 1, and the score label is emptied.
            if (CGEngine.m_nSurvivalLevel >= 0)
            {
                findByID(ID_POWERUP_KILLALL).setVisible(false);
                findByID(ID_POWERUP_SLOWDOWN).setVisible(false);
                findByID(ID_POWERUP_TIMEWARP).setVisible(false);

                findByID(ID_STATIC_KILLALL).setVisible(false);
                findByID(ID_STATIC_SLOWDOWN).setVisible(false);
                findByID(ID_STATIC_TIMEWARP).setVisible(false);

                findByID(ID_UNDER_TEXT_GFX_A).setVisible(false);
                findByID(ID_UNDER_TEXT_GFX_B).setVisible(false);
                findByID(ID_UNDER_TEXT_GFX_C).setVisible(false);
                findByID(ID_UNDER_TEXT_GFX_D).setVisible(false);

                findByID(1).setVisible(false);
                ((UIStaticText) findByID(ID_STATIC_SCORE)).setText("");
            }
            else
            {
                ((UIStaticText) findByID(ID_STATIC_TIME)).setFontSize(45);
                ((UIStaticText) findByID(ID_STATIC_TIME)).SetFontID(1);
                ((UIStaticText) findByID(ID_STATIC_SCORE)).setFontSize(45);
                ((UIStaticText) findByID(ID_STATIC_SCORE)).SetFontID(1);
            }
        }
        catch(Exception e)
        {
            // If an element is missing, the rest of the setup is skipped, but the screen is still
            // constructed.
            e.printStackTrace();
        }
    }

    /**
     * Powerups act on touch-down, and each one is ignored once CGEngine.m_bGameOver is non-zero,
     * so no charge is spent after the game ends. The method returns false for every ID, including
     * pause.
     */
    public boolean onTouchDownAction(int nID)
    {
        if (nID == ID_POWERUP_KILLALL)
        {
            if (CGEngine.m_bGameOver == 0)
            {
                CGEngine.SetPowerup_KillAll();
                CGSoundSystem.Vibrate(300);
                CGUserCareer.SubSpecialPowerupNr(0);
            }
        }
        else if (nID == ID_POWERUP_SLOWDOWN)
        {
            if (CGEngine.m_bGameOver == 0)
            {
                // The slow-down length is read from CGUserCareer at the moment of use.
                CGEngine.SetPowerup_SlowDown(CGUserCareer.m_nPowerupSlowDownTime);
                CGUserCareer.SubSpecialPowerupNr(1);
            }
        }
        else if (nID == ID_POWERUP_TIMEWARP)
        {
            if (CGEngine.m_bGameOver == 0)
            {
                CGEngine.SetPowerup_TimeWarp(CGUserCareer.m_nPowerupTimeWarpTime);
                CGUserCareer.SubSpecialPowerupNr(2);
            }
        }
        else if (nID == ID_BUTTON_PAUSE)
        {
            // The pause screen is parented to this HUD's own parent, not to the HUD. onBack and
            // the popup methods parent to the HUD instead.
            CGSoundSystem.Play("menu_select.wav");
            CGEngine.m_bPause = true;

            if (CGEngine.m_nSurvivalLevel < 0)
            {
                SetNextScreen(new LevelPauseScreen());
            }
            else
            {
                SetNextScreen(new SurvivalLevelPauseScreen());
            }

            GetNextScreen().setParent(getParent());
            readyForClose = true;
        }

        return false;
    }

    public boolean onTouchUpAction(int nID)
    {
        return false;
    }

    public String getScreenName()
    {
        return "HudScreen";
    }

    /**
     * Pauses the engine and opens the info popup for the given text ID, parented directly to this
     * HUD. newPowerupScreen follows the same pattern with a powerup index.
     */
    public void newInfoScreen(String textID)
    {
        CGEngine.m_bPause = true;
        SetNextScreen(new NewInfoScreen(textID));
        GetNextScreen().setParent(this);
        readyForClose = true;
    }

    public void newPowerupScreen(int nIndex)
    {
        CGEngine.m_bPause = true;
        SetNextScreen(new NewPowerupScreen(nIndex));
        GetNextScreen().setParent(this);
        readyForClose = true;
    }

    /**
     * Back only pauses while the pause button is active. In level mode, onUpdate keeps that button
     * inactive while CGEngine.m_nStartDelay is above zero, so back does nothing during that delay.
     */
    public void onBack()
    {
        if (((UIButton) findByID(ID_BUTTON_PAUSE)).getActive())
        {
            CGEngine.m_bPause = true;

            if (CGEngine.m_nSurvivalLevel < 0)
            {
                SetNextScreen(new LevelPauseScreen());
            }
            else
            {
                SetNextScreen(new SurvivalLevelPauseScreen());
            }

            GetNextScreen().setParent(this);
            // Unlike the button path, this makes the pause screen current at once and then clears
            // the pending next screen.
            SetCurrentScreen(GetNextScreen());
            SetNextScreen(null);
            readyForClose = true;
        }
    }

    public void onUpdate(int deltaTimeInMs)
    {
        super.onUpdate(deltaTimeInMs);

        // Any exception, such as a missing element or an empty snake list, ends this frame's
        // refresh and leaves the labels as they were.
        try
        {
            if (CGEngine.m_nSurvivalLevel >= 0)
            {
                UIStaticText st = ((UIStaticText) findByID(ID_STATIC_TIME));
                CGBallsSnake currentSnake  = (CGBallsSnake) CGEngine.m_BallsSnakesArray.elementAt(0);

                // Example: wave 3 shows " 3/10", while wave 12 is past NUM_WAVES and shows "
                // 10/10". The translated prefix is appended as returned, and only the literal part
                // is encoded.
                if (currentSnake.m_nSurvivalWaveNr <= NUM_WAVES)
                {
                    st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_WAVE_NO") + ApplicationData.defaultFont.encodeDynamicString(" " + currentSnake.m_nSurvivalWaveNr + "/10"));
                }
                else
                {
                    st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_WAVE_NO") + ApplicationData.defaultFont.encodeDynamicString(" " + NUM_WAVES + "/10"));
                }

                st.setAlignment(6);
            }
            else
            {
                UIStaticText st = ((UIStaticText) findByID(ID_STATIC_TIME));
                String s = Utils.formatTimeAsc(CGLevelStats.m_nTimeStatsInMs);
                st.setText(ApplicationData.defaultFont.encodeDynamicString(s));
                st.setAlignment(6);

                st = ((UIStaticText) findByID(ID_STATIC_SCORE));
                s = "" + CGLevelStats.m_nScore;
                st.setText(ApplicationData.defaultFont.encodeDynamicString(s));
                st.setAlignment(10);

                ((UIButton) findByID(ID_POWERUP_KILLALL)).setActive(CGUserCareer.GetSpecialPowerupNr(0) > 0 ? true : false);
                ((UIButton) findByID(ID_POWERUP_SLOWDOWN)).setActive(CGUserCareer.GetSpecialPowerupNr(1) > 0 ? true : false);
                ((UIButton) findByID(ID_POWERUP_TIMEWARP)).setActive(CGUserCareer.GetSpecialPowerupNr(2) > 0 ? true : false);
                ((UIButton) findByID(ID_BUTTON_PAUSE)).setActive(CGEngine.m_nStartDelay <=  0);

                // Counts are rewritten every frame, so a charge spent on touch-down shows on the
                // next frame. The buttons above are enabled only while their count is above zero.
                st = ((UIStaticText) findByID(ID_STATIC_KILLALL));
                st.setFontSize(40);
                st.setText(ApplicationData.defaultFont.encodeDynamicString("" + CGUserCareer.GetSpecialPowerupNr(0)));

                st = ((UIStaticText) findByID(ID_STATIC_SLOWDOWN));
                st.setFontSize(40);
                st.setText(ApplicationData.defaultFont.encodeDynamicString("" + CGUserCareer.GetSpecialPowerupNr(1)));

                st = ((UIStaticText) findByID(ID_STATIC_TIMEWARP));
                st.setFontSize(40);
                st.setText(ApplicationData.defaultFont.encodeDynamicString("" + CGUserCareer.GetSpecialPowerupNr(2)));
            }
        }
        catch(Exception e)
        {

        }
    }
}
