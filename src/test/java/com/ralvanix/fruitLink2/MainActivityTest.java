/*
 * Checks the menu under Robolectric against ad and points service classes that report a balance of
 * 0 until a test calls getUpdatePoints itself. Tests seed saved choices through store before start
 * and drive the buttons. They then read the AppData flags, the saved values, and the toasts and
 * dialogs. start, points, open and bg are shared helpers, and ConnectGameTest reuses setUp and
 * open.
 */
package com.ralvanix.fruitLink2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Reads and writes the same saved choices the menu uses, so a test can seed them before start
	 * and check them afterwards.
	 */
	Store store = new Store(RuntimeEnvironment.getApplication());

	@Before
	public void setUp()
	{
		// A new process: the flags start locked, and the raw sounds get media info.
		AppData.bShowAd = true;
		AppData.bCanPlay = false;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	static ActivityController<MainActivity> start()
	{
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		// Idling runs whatever the menu posted to the main looper while starting, before a test
		// reads its views or flags.
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	static String points(MainActivity menu)
	{
		// Idles again so any label update posted after a points callback is shown before the text
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView)menu.findViewById(R.id.PointsTextView)).getText().toString();
	}

	// Opens the game from a level button, as a user would once the service has reported 100 points.
	static ConnectGame open(MainActivity menu, int button)
	{
		menu.getUpdatePoints("金币", 100);
		menu.findViewById(button).performClick();
		// Robolectric records a started activity without launching it, so the game is built from
		// that recorded intent.
		return Robolectric.buildActivity(ConnectGame.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static MediaPlayer bg(MainActivity menu)
	{
		// Reads the menu's private music object and its background player by field name. Renaming
		// either field breaks every test that uses this.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(menu, "music"), "mp_bg");
	}

	@Test
	public void startShowsTheMenuWithAdsAndTheServicesBalance()
	{
		store.save("effect", 1);
		MainActivity menu = start().get();
		assertTrue(((GameApplication)menu.getApplication()).bPlayEffect);
		assertNotEquals(0, menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(1, ((LinearLayout)menu.findViewById(R.id.AdLinearLayout)).getChildCount());
		assertTrue(ShadowToast.showedToast("Pop-up ad stand-in"));
		// The service reports 0, which is below the 100 needed to play.
		assertEquals("金币:0", points(menu));
		assertFalse(AppData.bCanPlay);
	}

	@Test
	public void lockedLevelShowsTheGate()
	{
		MainActivity menu = start().get();
		menu.findViewById(R.id.hard).performClick();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.tishi), shadowOf(dlg).getTitle());
		// Play is still locked, so the level button shows the gate instead of starting the game.
		assertEquals(menu.getString(R.string.msg0), shadowOf(dlg).getMessage());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void pointsUnlockPlayThenEndAdsAndStaySaved()
	{
		MainActivity menu = start().get();
		menu.getUpdatePoints("金币", 100);
		assertEquals("金币:100", points(menu));
		assertTrue(AppData.bCanPlay);
		assertTrue(AppData.bShowAd);
		menu.findViewById(R.id.medium).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ConnectGame.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("difficulty", -1));
		menu.getUpdatePoints("金币", 400);
		assertFalse(AppData.bShowAd);

		// Resetting the static flags as a fresh process would shows that play comes back from
		// saved state and the banner does not return.
		setUp();
		MainActivity again = start().get();
		assertTrue(AppData.bCanPlay);
		assertEquals(0, ((LinearLayout)again.findViewById(R.id.AdLinearLayout)).getChildCount());
	}

	@Test
	public void failureShowsZeroAndKeepsTheFlags()
	{
		MainActivity menu = start().get();
		menu.getUpdatePoints("金币", 100);
		menu.getUpdatePointsFailed("offline");
		// A failed reply shows 0 but does not relock play, and the saved flag stays 1.
		assertEquals("金币:0", points(menu));
		assertTrue(AppData.bCanPlay);
		assertEquals(1, store.load("canplay"));
	}

	@Test
	public void optionsStartFromTheSavedChoicesAndSaveThem()
	{
		store.save("effect", 1);
		MainActivity menu = start().get();
		menu.findViewById(R.id.btnoption).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is music and item 1 is effects, and only effects was saved as on.
		assertFalse(dlg.getListView().isItemChecked(0));
		assertTrue(dlg.getListView().isItemChecked(1));
		// Clicking toggles the checked item, so effects go off and 0 is saved.
		shadowOf(dlg).clickOnItem(1);
		assertEquals(0, store.load("effect"));
		assertFalse(((GameApplication)menu.getApplication()).bPlayEffect);
		shadowOf(dlg).clickOnItem(0);
		assertEquals(1, store.load("music"));
		assertTrue(bg(menu).isPlaying());
	}

	@Test
	public void helpShowsHowToPlay()
	{
		MainActivity menu = start().get();
		menu.findViewById(R.id.btnhelp).performClick();
		ShadowAlertDialog dlg = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(menu.getString(R.string.help), dlg.getTitle());
		assertTrue(((TextView)dlg.getView()).getText().length() > 0);
	}

	@Test
	public void moreOpensTheOffersWall()
	{
		MainActivity menu = start().get();
		menu.findViewById(R.id.more).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Offers wall"));
	}

	@Test
	public void exitFinishesTheGameAndTheMenu()
	{
		MainActivity menu = start().get();
		ConnectGame game = open(menu, R.id.easy);
		menu.findViewById(R.id.btnexit).performClick();
		// Exit finishes the open game held in the application's cg as well as the menu.
		assertTrue(game.isFinishing());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void musicPlaysOnResumeStopsOnPauseAndIsReleasedOnDestroy()
	{
		store.save("music", 1);
		ActivityController<MainActivity> controller = start();
		MediaPlayer player = bg(controller.get());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		ConnectGame game = open(controller.get(), R.id.easy);
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		// Resuming releases the old background player and starts a new one, so bg must be read
		// again.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		player = bg(controller.get());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Destroying the menu also finishes the game it opened.
		assertTrue(game.isFinishing());
	}
}
