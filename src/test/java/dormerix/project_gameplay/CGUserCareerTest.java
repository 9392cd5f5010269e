/*
 * Checks CGUserCareer, the static store of the player's progress. It covers the par values read
 * from the level files, powerup unlocks and upgrade steps, clamped counters, and a round trip
 * through the save file. setUp loads the global parameters, resets the career and clears
 * m_bLoaded, so each test starts from reset values, and until Load runs, Save writes nothing.
 * Level indices run from 0 to 44: three galaxies of fifteen levels.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.*;

import com.dormerix.candypopper2.AppActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CGUserCareerTest
{
	@Before
	public void setUp()
	{
		AppActivity.context = RuntimeEnvironment.getApplication();
		CGUserCareer.LoadGlobalParams();
		CGUserCareer.Reset();
		// m_bLoaded is static and an earlier test may have left it set. Clearing it restores the
		// not-yet-loaded state that the save test relies on.
		CGUserCareer.m_bLoaded = false;
	}

	/** The par of each level comes from its own file, and Reset keeps it. */
	@Test
	public void parTimeAndScoreFromLevelFilesSurviveReset() throws Exception
	{
		String[] arrFiles = { "map_1_1", "map_2_7", "map_3_15" };
		// The index is (galaxy - 1) * 15 + level - 1: map_2_7 gives 15 + 6 = 21, and map_3_15
		// gives 30 + 14 = 44.
		int[] arrIndex = { 0, 21, 44 };
		CGUserCareer.Reset();
		for (int i = 0; i < 3; i++)
		{
			byte[] arrBytes = Files.readAllBytes(new File("src/main/assets/" + arrFiles[i] + ".lrs").toPath());
			// The last 8 bytes of a level file are two big-endian ints: par time, then par score.
			DataInputStream dis = new DataInputStream(new java.io.ByteArrayInputStream(arrBytes, arrBytes.length - 8, 8));
			int nTime = dis.readInt();
			assertTrue(nTime > 0);
			assertEquals(nTime, CGUserCareer.GetLevelDefaultTime(arrIndex[i]));
			assertEquals(dis.readInt(), CGUserCareer.GetLevelDefaultScore(arrIndex[i]));
		}
		// A level never won has a time above par, so a first win under par can earn the time star.
		assertTrue(CGUserCareer.GetLevelTime(0) > CGUserCareer.GetLevelDefaultTime(0));
	}

	@Test
	public void powerupLocksLevelsAndPrices()
	{
		for (int i = 0; i < 10; i++)
			assertFalse(CGUserCareer.IsPowerupUnlocked(i));
		CGUserCareer.UnlockPowerup(2);
		// Unlocking puts a powerup at level 0. A locked one reports -1, as the save test shows.
		assertEquals(0, CGUserCareer.GetPowerupLevel(2));
		int nPrev = CGUserCareer.GetCurrentUpgradeParam(2);
		// Each of four upgrades has a positive price and a larger parameter, which becomes current
		// once the level is added.
		for (int i = 0; i < 4; i++)
		{
			int nNext = CGUserCareer.GetNextUpgradeParam(2);
			assertTrue(nNext > nPrev && CGUserCareer.GetNextUpgradePrice(2) > 0);
			CGUserCareer.AddPowerupLevel(2);
			assertEquals(nNext, CGUserCareer.GetCurrentUpgradeParam(2));
			nPrev = nNext;
		}
		CGUserCareer.AddPowerupLevel(2);
		// A fifth upgrade is ignored, because level 4 is the top.
		assertEquals(4, CGUserCareer.GetPowerupLevel(2));
		// At the top level the next price and parameter are still asked for, to show these calls
		// return without failing.
		CGUserCareer.GetNextUpgradePrice(2);
		CGUserCareer.GetNextUpgradeParam(2);
		// Ranges are balls, durations are ms.
		assertTrue(CGUserCareer.m_arrPowerupTime[2][0] < 20 && CGUserCareer.m_arrPowerupTime[0][0] >= 1000);

		CGUserCareer.UnlockAllPowerups();
		assertEquals(4, CGUserCareer.GetPowerupLevel(2));
		// Unlocking all keeps the levels already bought and starts the others at 0.
		assertEquals(0, CGUserCareer.GetPowerupLevel(8));
	}

	/** The console's codes and the clamps. */
	@Test
	public void adventureSurvivalAndSpecialItemBounds()
	{
		CGUserCareer.SetAdventureLevel(-1);
		// A value below 0 is clamped to 0, and one above 45 to 45.
		assertEquals(0, CGUserCareer.GetAdventureLevel());
		CGUserCareer.SetAdventureLevel(46);
		assertEquals(45, CGUserCareer.GetAdventureLevel());
		CGUserCareer.UnlockAllLevels();
		assertEquals(45, CGUserCareer.GetAdventureLevel());
		CGUserCareer.SetAdventureLevel(3);
		CGUserCareer.UnlockAllLevels();
		// UnlockAllLevels raises the level to 44 but leaves 45 as it was.
		assertEquals(44, CGUserCareer.GetAdventureLevel());

		CGUserCareer.UnlockAllSurvivals();
		for (int i = 0; i < 9; i++)
			assertTrue(CGUserCareer.m_bSurvivalLevel[i]);

		CGUserCareer.AddSpecialPowerupNr(1, 1);
		CGUserCareer.SubSpecialPowerupNr(1);
		CGUserCareer.SubSpecialPowerupNr(1);
		// Taking away more than is held stops at 0.
		assertEquals(0, CGUserCareer.GetSpecialPowerupNr(1));
	}

	@Test
	public void saveResetLoadGivesBackTheCareer() throws Exception
	{
		File f = new File(AppActivity.context.getFilesDir(), "rs_Career");
		// The file is deleted first, so whether it exists later depends only on this test.
		f.delete();
		// Save before Load writes nothing; a missing store keeps the reset values.
		CGUserCareer.AddStars(7);
		CGUserCareer.Save();
		assertFalse(f.exists());
		CGUserCareer.Load();
		// Load on a missing file keeps the 7 stars added before it, and after that Save writes the
		// file.
		assertEquals(7, CGUserCareer.GetStars());

		CGUserCareer.SetAdventureLevel(17);
		CGUserCareer.SetLevelStars(16, 1, 1);
		CGUserCareer.SetLevelScore(16, 1234);
		CGUserCareer.SetLevelTime(44, 5678);
		CGUserCareer.UnlockPowerup(5);
		CGUserCareer.AddPowerupLevel(5);
		CGUserCareer.AddSpecialPowerupNr(2, 3);
		CGUserCareer.m_bSurvivalLevel[3] = true;
		CGUserCareer.arrSurvivalCompleted[8] = true;
		CGUserCareer.m_bIsOpeningWatched = true;
		CGUserCareer.Save();
		// Reset clears memory, so every value below can only come back from the file.
		CGUserCareer.Reset();
		CGUserCareer.Load();
		assertEquals(7, CGUserCareer.GetStars());
		assertEquals(17, CGUserCareer.GetAdventureLevel());
		assertEquals(1, CGUserCareer.GetLevelStars(16, 1));
		assertEquals(0, CGUserCareer.GetLevelStars(16, 0));
		assertEquals(1234, CGUserCareer.GetLevelScore(16));
		assertEquals(5678, CGUserCareer.GetLevelTime(44));
		// Level 0 was never played, so its time reads back as eNoTime.
		assertEquals(CGUserCareer.GetLevelTime(0), CGUserCareer.eNoTime);
		assertEquals(1, CGUserCareer.GetPowerupLevel(5));
		assertEquals(-1, CGUserCareer.GetPowerupLevel(4));
		assertEquals(3, CGUserCareer.GetSpecialPowerupNr(2));
		assertTrue(CGUserCareer.m_bSurvivalLevel[3] && !CGUserCareer.m_bSurvivalLevel[2]);
		assertTrue(CGUserCareer.arrSurvivalCompleted[8]);
		assertTrue(CGUserCareer.m_bIsOpeningWatched);
		assertTrue(CGUserCareer.GetLevelDefaultTime(0) > 0);

		// A truncated record resets the career.
		byte[] arrBytes = Files.readAllBytes(f.toPath());
		// Cut to its first 20 bytes, the record is too short to be read in full.
		Files.write(f.toPath(), java.util.Arrays.copyOf(arrBytes, 20));
		CGUserCareer.Load();
		assertEquals(0, CGUserCareer.GetStars());
		assertFalse(CGUserCareer.m_bIsOpeningWatched);
	}
}
