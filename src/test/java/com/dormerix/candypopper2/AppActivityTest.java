/*
 * Boots the app through DeviceStandIn under Robolectric and checks three things: the logo screens
 * at startup, the stores written on pause, and loads that run with no store present.
 */
package com.dormerix.candypopper2;

import static org.junit.Assert.*;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gui.Logo0Screen;
import dormerix.project_gui.Logo1Screen;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	@Test
	public void startRunsFramesAndSwitchesLogosByTime()
	{
		DeviceStandIn dev = DeviceStandIn.boot();
		assertSame(dev.m_Activity, AppActivity.instance);
		assertSame(dev.m_Activity, ApplicationData.m_AppActivity);
		assertEquals(800, ApplicationData.screenWidth);
		dev.frames(300);
		assertTrue(UIScreen.GetCurrentScreen() instanceof Logo1Screen);
		// The logo screens change with elapsed frames: Logo1Screen after 300 frames, Logo0Screen
		// by 3300.
		dev.frames(3000);
		assertTrue(UIScreen.GetCurrentScreen() instanceof Logo0Screen);
	}

	@Test
	public void pauseSavesOptionsAndAchievementsThatTheNextStartReadsBack()
	{
		DeviceStandIn dev = DeviceStandIn.boot();
		dev.frames(60);
		Options.SoundOnOff = false;
		Options.MusicVolume = 0.25f;
		CGAchievements.completeAchievement(3);
		CGAchievements.m_nCombosNr = 7;
		// The pause writes both stores, and the second boot must read the changed values back from
		// them.
		dev.play("pause");

		DeviceStandIn.boot();
		assertFalse(Options.SoundOnOff);
		assertEquals(0.25f, Options.MusicVolume, 0.0f);
		assertTrue(CGAchievements.isAchievementCompleted(3));
		assertEquals(7, CGAchievements.m_nCombosNr);
	}

	@Test
	public void missingStoresLeaveTheValues()
	{
		// After a boot with no pause, this test has no Options or achievements store, so both
		// loads find none and keep the values set just before them.
		DeviceStandIn.boot();
		Options.MusicOnOff = false;
		Options.readConfigurationFromStore();
		assertFalse(Options.MusicOnOff);
		CGAchievements.m_nChainsNr = 5;
		CGAchievements.Load();
		assertEquals(5, CGAchievements.m_nChainsNr);
	}
}
