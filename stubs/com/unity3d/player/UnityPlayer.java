// Stand-in for the Unity engine's player: with no game loaded, a message to a game object is only
// logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
