/*
 * Stand-in for the Unity engine's player view: the Unity engine can't be had here. It is an empty
 * view, and UnitySendMessage logs what the game would receive instead of delivering it.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	/** Logs, with tag "Unity", the line the game object would receive: "gameObject.method message". */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + " " + message);
	}
}
