/*
 * Publishes the activity in static fields so other classes can reach it and its assets, and builds
 * a GLSurfaceView whose renderer draws every frame. Input is never handled here: touch and key
 * events from the UI thread become TouchCommand and KeyCommand objects in MsgManager's queues,
 * except back, which goes straight to ApplicationData.backPressed. Pause and resume go to both
 * ApplicationData and the GL view, in mirrored order.
 */
package com.dormerix.candypopper2;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.MsgManager;
import dormerix.core.TouchCommand;
import dormerix.system.OpenGLRenderer;

/**
 * The game's only activity: a full-screen GLSurfaceView drawn by OpenGLRenderer. Touches and keys
 * are queued for ApplicationData.Step, which runs on the GL thread.
 */
public class AppActivity extends Activity
{
	public static AppActivity instance = null;
	public static Context context = null;

	public GLSurfaceView m_GLView;
	public OpenGLRenderer m_Renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else, because CGFont.Build reads its TTF assets through
		// AppActivity.context.
		instance = this;
		context = this;
		ApplicationData.m_AppActivity = this;

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		m_GLView = new GLSurfaceView(this);
		m_Renderer = new OpenGLRenderer();
		m_GLView.setRenderer(m_Renderer);
		m_GLView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				return onGLTouch(event);
			}
		});
		setContentView(m_GLView);
	}

	/**
	 * Down is 1, up is 0 and a move is 2, in surface pixels.
	 */
	public boolean onGLTouch(MotionEvent event)
	{
		int nPressed;
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				nPressed = 1;
				break;
			case MotionEvent.ACTION_UP:
				nPressed = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				nPressed = 2;
				break;
			default:
				// Other actions, including a cancel and second-finger events, return false and
				// queue nothing; only the first pointer's coordinates are ever queued.
				return false;
		}
		MsgManager.addTouchCommand(new TouchCommand(nPressed, event.getX(), event.getY()));
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is consumed here and in onKeyUp, so it is never queued as a KeyCommand.
			// Returning true from onKeyUp without calling super also keeps Activity's default back
			// handling from calling onBackPressed a second time.
			ApplicationData.backPressed();
			return true;
		}
		MsgManager.addKeyCommand(new KeyCommand(true, keyCode));
		// Other keys are queued and also passed to super, so default handling still happens.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		MsgManager.addKeyCommand(new KeyCommand(false, keyCode));
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed()
	{
		ApplicationData.backPressed();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The app is paused while the GL thread still runs, and in onResume it is resumed only
		// after the GL view runs again.
		ApplicationData.pauseApp();
		m_GLView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_GLView.onResume();
		ApplicationData.resumeApp();
	}

	public void vibrate(int nTimeInMs)
	{
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService may give null where there is no vibrator; then the call does nothing.
		if (v != null)
			v.vibrate(nTimeInMs);
	}
}
