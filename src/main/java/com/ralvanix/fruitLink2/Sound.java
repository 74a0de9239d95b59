/*
 * Plays the game's audio through MediaPlayer: one looping background player created up front, and
 * a new short-lived player for each sound effect. Each effect player releases itself from its
 * completion listener, and failures to create or start one are printed rather than thrown. Once
 * destroyBg has released the background player this object cannot play music again, so a new Sound
 * is needed.
 */
package com.ralvanix.fruitLink2;

import android.content.Context;
import android.media.MediaPlayer;

public class Sound
{
	private Context context;
	private MediaPlayer mp_pass;
	private MediaPlayer mp_fail;
	private MediaPlayer mp_click;
	private MediaPlayer mp_yes;
	private MediaPlayer mp_no;
	private MediaPlayer mp_bg;
	public int isMusic;
	/**
	 * Shared by every effect player so each one is released when its playback ends; each mp_
	 * effect field holds only the most recent player for that sound.
	 */
	private MediaPlayer.OnCompletionListener release = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	public Sound(Context c) 	
	{
		context = c;
		initMp(); 
	} 
	public void initMp()
	{
		mp_bg = MediaPlayer.create(context, R.raw.music);
	}
	public void click()
	{
		try{
			// MediaPlayer.create returns null if the resource cannot be prepared; the resulting
			// exception is caught below along with any other.
			mp_click = MediaPlayer.create(context, R.raw.click);
			mp_click.setOnCompletionListener(release);
			mp_click.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void yes()
	{
		try{
			mp_yes = MediaPlayer.create(context, R.raw.yes);
			mp_yes.setOnCompletionListener(release);
			mp_yes.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void no()
	{
		try{
			mp_no = MediaPlayer.create(context, R.raw.no);
			mp_no.setOnCompletionListener(release);
			mp_no.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void pass()
	{
		try{
			mp_pass = MediaPlayer.create(context, R.raw.pass);
			mp_pass.setOnCompletionListener(release);
			mp_pass.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void fail()
	{
		try{
			mp_fail = MediaPlayer.create(context, R.raw.fail);
			mp_fail.setOnCompletionListener(release);
			mp_fail.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void playBg(){
		// Looping is set before start so the track repeats until it is paused or stopped.
		mp_bg.setLooping(true);
		mp_bg.start();
	}
	public void switchBg()
	{
		if(mp_bg.isPlaying())
		{
			mp_bg.pause();
		}else{
			playBg();
		}
	}
	/**
	 * After the release, mp_bg must not be used again.
	 */
	public void destroyBg(){
		StopBg();
		mp_bg.release();
	}
	public void StopBg(){
		mp_bg.stop();
	}
}
