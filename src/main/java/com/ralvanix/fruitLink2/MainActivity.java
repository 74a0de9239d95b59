/*
 * Runs the start menu. At creation it reads saved flags through Store, shows an ad banner unless
 * ads are off, and wires buttons that start ConnectGame with difficulty 0, 1 or 2, open the offer
 * wall, help, an options dialog and exit. Play is refused with a message until AppData.bCanPlay is
 * set, either from a saved "canplay" flag or from getUpdatePoints once the AppConnect point total
 * reaches 100; 400 points also switches ads off. Points are requested on every resume, and both
 * points callbacks hand the label update to the main-thread Handler. Background music is rebuilt
 * on each resume and stopped on pause.
 */
package com.ralvanix.fruitLink2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.AppLog;
import com.waps.UpdatePointsNotifier;

public class MainActivity extends Activity implements UpdatePointsNotifier
{
	/**
	 * Currency name and total from the last points callback, written by updateResultsInUi as
	 * "name:total".
	 */
	String PointName;
	TextView PointsTextView;
	int iPoint = 0;
	/**
	 * Set by each points callback and cleared once the label is written, so a posted runnable
	 * without a new result leaves the label alone.
	 */
	boolean bUpdate=false;
	/**
	 * Replaced with a new Sound in each onResume; onPause and onDestroy use it without a null
	 * check, relying on onResume running before them.
	 */
	private Sound music;

	/**
	 * Created with the activity on the main thread, so runnables posted to it run there and may
	 * touch views.
	 */
	final Handler mHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mymain);
        
        
        AppLog.enableLogging(true);
        AppConnect.getInstance(this);
        
        ((GameApplication)this.getApplication()).setCgOpen(false);
        
        Store store = new Store(this);
        // load returns 0 for a missing key, so the effects flag starts off until "effect" has been
        // saved as nonzero.
        if(store.load("effect")==0){
        	((GameApplication)this.getApplication()).setPlayEffect(false);
        }else{
        	((GameApplication)this.getApplication()).setPlayEffect(true);
        }
        // A saved "showad" of 1, written once points reach 400, turns the banner off before the
        // banner check below.
        if(store.load("showad")==1){
        	AppData.bShowAd = false;
        }
        // A saved "canplay" of 1, written once points reach 100, unlocks the difficulty buttons
        // without waiting for a points callback; this class never saves either key back to 0.
        if(store.load("canplay")==1){
        	AppData.bCanPlay = true;
        }
        
        if(AppData.bShowAd){
	        LinearLayout adLayout = (LinearLayout)findViewById(R.id.AdLinearLayout);
	        new AdView(this,adLayout).DisplayAd(30);
        }
        
        PointsTextView = (TextView)findViewById(R.id.PointsTextView); 
        Button easy = (Button) this.findViewById(R.id.easy);
        easy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While play is locked, each difficulty button shows the same message dialog
				// instead of starting a game, and its OK button only dismisses it.
				if(!AppData.bCanPlay){
					AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).setTitle(R.string.tishi).setIcon(R.drawable.titleicon).setMessage(R.string.msg0).
					setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {		
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					dlg.show();
				}else{
					Intent intent = new Intent(MainActivity.this,ConnectGame.class);
					// If a ConnectGame is already in the task, the activities above it are closed
					// instead of stacking another copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The "difficulty" extra is 0 here, 1 for the medium button and 2 for the hard
					// one.
					intent.putExtra("difficulty",0);//简单
					MainActivity.this.startActivity(intent);
				}
			}
		});
        Button medium = (Button) this.findViewById(R.id.medium);
        medium.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!AppData.bCanPlay){
					AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).setTitle(R.string.tishi).setIcon(R.drawable.titleicon).setMessage(R.string.msg0).
					setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {		
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					dlg.show();
				}else{
					Intent intent = new Intent(MainActivity.this,ConnectGame.class);//普通
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("difficulty",1);
					MainActivity.this.startActivity(intent);
				}
			}
		});
        Button hard = (Button) this.findViewById(R.id.hard);
        hard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!AppData.bCanPlay){
					AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).setTitle(R.string.tishi).setIcon(R.drawable.titleicon).setMessage(R.string.msg0).
					setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {		
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					dlg.show();
				}else{
					Intent intent = new Intent(MainActivity.this,ConnectGame.class);//困难
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("difficulty",2);
					MainActivity.this.startActivity(intent);
				}
			}
		});
        
        Button more = (Button) this.findViewById(R.id.more);
        more.setOnClickListener(new OnClickListener() {         
			@Override
			public void onClick(View v) {
				AppConnect.getInstance(MainActivity.this).showOffers(MainActivity.this);
			}
		});
        Button btnhelp = (Button) this.findViewById(R.id.btnhelp);
        btnhelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取对话框视图
				LayoutInflater factory = LayoutInflater.from(MainActivity.this);
				View DialogView = factory.inflate(R.layout.helpdialog,null);

				AlertDialog  dlg = new AlertDialog.Builder(MainActivity.this).setTitle(R.string.help).setIcon(R.drawable.titleicon).
				setView(DialogView).
				setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
				dlg.show();
			}
		});
        Button btnOption = (Button) this.findViewById(R.id.btnoption);
        btnOption.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each toggle writes straight to Store, so the ticks shown next time come from the
				// saved "music" and "effect" values; a key never saved reads as 0 and shows
				// unticked.
				final Store store = new Store(MainActivity.this);
				boolean isMusic = true, isEffect = true;
				int mus=store.load("music");
				int eff=store.load("effect");
				if(mus==0){
					isMusic = false;
				}
				if(eff==0){
					isEffect = false;
				}
				String items[] = {"背景音乐","游戏音效"};
				boolean values[] = {isMusic, isEffect};
				AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).setTitle(R.string.app_name).setIcon(R.drawable.titleicon).
				setMultiChoiceItems(items, values,  new OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// Item 0 toggles playback through switchBg, which pauses or starts
						// depending on whether music is playing at that moment; the tick state is
						// what gets saved.
						if(which==0){
							// #背景音乐设置
							music.switchBg();
							if(isChecked){
								store.save("music", 1);
							}else{
								store.save("music", 0);
							}	
						}else{
							// Item 1 saves the effects flag and updates bPlayEffect on the
							// application object immediately.
							if(isChecked){
								store.save("effect", 1);
								((GameApplication)getApplication()).bPlayEffect = true;
							}else{
								store.save("effect", 0);
								((GameApplication)getApplication()).bPlayEffect = false;
							}
						}
					}
				}).
				setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
        Button btnExit = (Button) this.findViewById(R.id.btnexit);
        btnExit.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		// When cg is set, its finish is called before this activity finishes.
        		if(((GameApplication)MainActivity.this.getApplication()).cg!=null){
					((GameApplication)MainActivity.this.getApplication()).cg.finish();
				}
        		MainActivity.this.finish();
			}       	
        });
        
        new Ads(this);
    }
    /**
     * Runs on the main thread via mHandler and does nothing until the view exists and a callback
     * has stored a new result; a total of 250 shows "name:250", then the flag is cleared.
     */
    private void updateResultsInUi() {
		if (PointsTextView != null && bUpdate) {
			PointsTextView.setText(PointName+":"+iPoint);
			bUpdate = false;
		}
	}
    
	/**
	 * Receives the result of the getPoints request made in onResume, with this activity passed as
	 * the notifier. Thresholds unlock features: a total of 250 saves "canplay"=1 and sets bCanPlay
	 * but leaves ads on, while 400 or more also saves "showad"=1 and clears bShowAd. Lower totals
	 * change nothing, so unlocks already saved stay in place.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		PointName = currencyName;
		iPoint = pointTotal;
		bUpdate = true;
		mHandler.post(mUpdateResults);
		Log.e("ttt",currencyName+"__"+pointTotal);
		Store store = new Store(this);
		if(iPoint >= 100){
			store.save("canplay",1);
			AppData.bCanPlay = true;
		}
		if(iPoint >= 400){
			store.save("showad",1);
			AppData.bShowAd = false;
		}
	}

	/**
	 * On failure the label shows a fixed currency name with 0, and the saved unlock flags are left
	 * untouched.
	 */
	public void getUpdatePointsFailed(String error) {
		bUpdate = true;
		PointName = "金币";
		iPoint = 0;
		mHandler.post(mUpdateResults);
		Log.e("ttt","fail");
	}
	
	protected void onPause() {
		super.onPause();	
		// Only stops the background player; onResume then releases it and builds a fresh Sound,
		// since a stopped MediaPlayer cannot simply be started again.
		music.StopBg();
		MobclickAgent.onPause(this);
	};
	
	protected void onResume() {
		super.onResume();
		
		// Asks for the current point total each time the menu returns to the front; the answer
		// arrives in getUpdatePoints or getUpdatePointsFailed.
		AppConnect.getInstance(this).getPoints(this);
		// Null only on the first resume; later resumes release the previous background player
		// before replacing it.
		if(music!=null){
			music.destroyBg();
		}
		music = new Sound(this);// 播放背景音乐 
		Store store = new Store(this);
		// Music starts only when "music" was saved as 1, so with no saved setting it stays off.
		if(store.load("music")==1){
			music.playBg(); 
		}
		MobclickAgent.onResume(this);
    }
	
	protected void onDestroy() {
		super.onDestroy();
		AppConnect.getInstance(this).finalize();
		music.destroyBg();
		if(((GameApplication)this.getApplication()).cg!=null){
			((GameApplication)this.getApplication()).cg.finish();
		}
	};
}
