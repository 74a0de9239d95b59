/*
 * Plays the game screen under Robolectric. A game opened from a menu level button is played on a
 * rearranged board until it is cleared, or left until its time runs out, and the path rule is
 * checked on a small board. endsWith closes the end dialog and checks that the game then finishes.
 */
package com.ralvanix.fruitLink2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ConnectGameTest
{
	@Before
	public void setUp()
	{
		new MainActivityTest().setUp();
	}

	static void endsWith(ConnectGame game, int msg)
	{
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(msg), shadowOf(dlg).getMessage());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the button's click reach finish() before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void playToAClearedBoard()
	{
		ConnectGame game = MainActivityTest.open(MainActivityTest.start().get(), R.id.easy);
		// The shuffled board laid out again so that side by side tiles pair up.
		for(int r = 1; r <= ConnectGame.ROWS; r++){
			for(int c = 1; c <= ConnectGame.COLS; c++){
				// Cell index i = (r - 1) * COLS + c - 1 gets kind i / 2 % KINDS + 1, so cells 0
				// and 1 hold 1, cells 2 and 3 hold 2, and so on. With an even COLS, each pair
				// shares a row and touches.
				game.map[r][c] = ((r - 1) * ConnectGame.COLS + c - 1) / 2 % ConnectGame.KINDS + 1;
			}
		}
		// Effects are off on a fresh install; each tap plays one once they are on.
		ArrayList<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		game.tiles[1][1].performClick();
		// (1,1) holds 1 and (1,3) holds 2, so this pair fails and clears the selection.
		game.tiles[1][3].performClick();
		assertNotEquals(0, game.map[1][1]);
		assertNotEquals(0, game.map[1][3]);
		assertEquals(0, players.size());
		((GameApplication)game.getApplication()).bPlayEffect = true;
		for(int r = 1; r <= ConnectGame.ROWS; r++){
			for(int c = 1; c <= ConnectGame.COLS; c += 2){
				game.tiles[r][c].performClick();
				game.tiles[r][c + 1].performClick();
				assertEquals(0, game.map[r][c]);
				assertEquals("", game.tiles[r][c].getText().toString());
			}
		}
		// 24 pairs of two taps each play one effect per tap, 48 in all, and clearing the board
		// adds the pass effect: 48 + 1 = 49.
		assertEquals(ConnectGame.ROWS * ConnectGame.COLS + 1, players.size());
		// Each effect's player is released once it has played.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for(MediaPlayer player : players){
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
		endsWith(game, R.string.pass);
	}

	@Test
	public void timeRunsOutByDifficulty()
	{
		ConnectGame game = MainActivityTest.open(MainActivityTest.start().get(), R.id.hard);
		// Hard is index 2, which gives 120 seconds. After 119 ticks time is 1 and no dialog is up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		endsWith(game, R.string.timeup);
	}

	@Test
	public void linkRule()
	{
		int m[][] = {
			{0, 0, 0, 0, 0, 0},
			{0, 1, 2, 3, 1, 0},
			{0, 0, 0, 0, 2, 0},
			{0, 5, 6, 5, 4, 0},
			{0, 6, 4, 7, 7, 0},
			{0, 0, 0, 0, 0, 0}};
		assertTrue(ConnectGame.link(m, 4, 3, 4, 4));
		assertTrue(ConnectGame.link(m, 1, 2, 2, 4));
		assertTrue(ConnectGame.link(m, 3, 1, 3, 3));
		assertTrue(ConnectGame.link(m, 1, 1, 1, 4));
		// Three turns at least, and another kind.
		assertFalse(ConnectGame.link(m, 3, 2, 4, 1));
		assertFalse(ConnectGame.link(m, 1, 1, 1, 2));
		// link zeroes both tiles while it searches and then puts them back, so every call above
		// saw the same board.
		assertEquals(1, m[1][1]);
	}
}
