package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is not part of this project). The view
 * is empty; a message sent to the engine is logged under the tag "Unity".
 */
public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}
}
