package com.ralvanix.fruitLink2;

import java.util.ArrayList;
import java.util.Collections;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConnectGame extends Activity
{
	static final int ROWS = 8, COLS = 6, KINDS = 8;
	// Seconds to clear the board, by difficulty.
	static final int TIMES[] = {240, 180, 120};
	static final int COLORS[] = {0xFFFF6666, 0xFFFFAA33, 0xFFFFFF55, 0xFF66DD66, 0xFF55DDDD, 0xFF88AAFF, 0xFFDD77DD, 0xFFBB9966};
	// The board with an empty ring around it, so that a path may run just outside the edge. 0 is empty.
	int map[][] = new int[ROWS + 2][COLS + 2];
	TextView tiles[][] = new TextView[ROWS + 2][COLS + 2];
	TextView timeView;
	int selR = -1, selC, left = ROWS * COLS, time;
	Sound sound;
	final Handler mHandler = new Handler();
	final Runnable tick = new Runnable() {
		public void run() {
			time--;
			showTime();
			if(time == 0){
				if(effects()){
					sound.fail();
				}
				end(R.string.timeup);
			}else{
				mHandler.postDelayed(tick, 1000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((GameApplication)getApplication()).cg = this;
		((GameApplication)getApplication()).setCgOpen(true);
		time = TIMES[getIntent().getIntExtra("difficulty", 0)];
		sound = new Sound(this);
		ArrayList<Integer> kinds = new ArrayList<Integer>();
		for(int i = 0; i < ROWS * COLS; i++){
			kinds.add(i % KINDS + 1);
		}
		Collections.shuffle(kinds);
		LinearLayout board = new LinearLayout(this);
		board.setOrientation(LinearLayout.VERTICAL);
		timeView = new TextView(this);
		board.addView(timeView);
		for(int r = 1; r <= ROWS; r++){
			LinearLayout row = new LinearLayout(this);
			for(int c = 1; c <= COLS; c++){
				final int tr = r, tc = c;
				map[r][c] = kinds.get((r - 1) * COLS + c - 1);
				tiles[r][c] = new TextView(this);
				tiles[r][c].setGravity(Gravity.CENTER);
				tiles[r][c].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tap(tr, tc);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lp.setMargins(2, 2, 2, 2);
				row.addView(tiles[r][c], lp);
				show(r, c);
			}
			board.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(board);
		showTime();
		mHandler.postDelayed(tick, 1000);
	}
	void show(int r, int c)
	{
		int k = map[r][c];
		boolean selected = r == selR && c == selC;
		tiles[r][c].setText(k == 0 ? "" : String.valueOf(k));
		tiles[r][c].setTextColor(selected ? Color.WHITE : Color.BLACK);
		tiles[r][c].setBackgroundColor(k == 0 ? Color.TRANSPARENT : selected ? Color.BLACK : COLORS[k - 1]);
	}
	void showTime()
	{
		timeView.setText(getString(R.string.time, time));
	}
	void tap(int r, int c)
	{
		if(map[r][c] == 0 || time == 0){
			return;
		}
		int pr = selR, pc = selC;
		selR = -1;
		if(pr < 0){
			selR = r;
			selC = c;
			if(effects()){
				sound.click();
			}
		}else if(link(map, pr, pc, r, c)){
			map[pr][pc] = map[r][c] = 0;
			left -= 2;
			if(effects()){
				sound.yes();
			}
		}else{
			if(effects()){
				sound.no();
			}
		}
		show(r, c);
		if(pr >= 0){
			show(pr, pc);
		}
		if(left == 0){
			mHandler.removeCallbacks(tick);
			if(effects()){
				sound.pass();
			}
			end(R.string.pass);
		}
	}
	// Effects play only while they are on in the options.
	boolean effects()
	{
		return ((GameApplication)getApplication()).bPlayEffect;
	}
	void end(int msg)
	{
		new AlertDialog.Builder(this).setTitle(R.string.tishi).setIcon(R.drawable.titleicon).setMessage(msg).setCancelable(false).
		setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).show();
	}
	/**
	 * Two tiles of one kind link when a path of at most three straight segments (two turns) joins
	 * them through empty cells: from the first tile straight to a corner a, from a to a corner b in
	 * line with the second tile, then on to it. Either corner may be a tile's own cell.
	 */
	static boolean link(int m[][], int r1, int c1, int r2, int c2)
	{
		int k = m[r1][c1];
		if(k == 0 || k != m[r2][c2] || (r1 == r2 && c1 == c2)){
			return false;
		}
		m[r1][c1] = m[r2][c2] = 0;
		boolean found = false;
		for(int i = 0; i < m.length + m[0].length && !found; i++){
			// a runs along the first tile's column, then along its row.
			int ar = i < m.length ? i : r1, ac = i < m.length ? c1 : i - m.length;
			found = m[ar][ac] == 0 && line(m, r1, c1, ar, ac)
				&& (corner(m, ar, ac, ar, c2, r2, c2) || corner(m, ar, ac, r2, ac, r2, c2));
		}
		m[r1][c1] = m[r2][c2] = k;
		return found;
	}
	static boolean corner(int m[][], int ar, int ac, int br, int bc, int r2, int c2)
	{
		return m[br][bc] == 0 && line(m, ar, ac, br, bc) && line(m, br, bc, r2, c2);
	}
	// The cells strictly between two cells of one row or column are empty.
	static boolean line(int m[][], int r1, int c1, int r2, int c2)
	{
		int dr = Integer.signum(r2 - r1), dc = Integer.signum(c2 - c1);
		for(int r = r1 + dr, c = c1 + dc; r != r2 || c != c2; r += dr, c += dc){
			if(m[r][c] != 0){
				return false;
			}
		}
		return true;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mHandler.removeCallbacks(tick);
		sound.destroyBg();
		((GameApplication)getApplication()).setCgOpen(false);
	}
}
