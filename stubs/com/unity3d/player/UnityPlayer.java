/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. The host sets
 * currentActivity; UnitySendMessage prints each message to a game object on one line and keeps
 * it in a list that a test can read.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Each sent message as { gameObject, methodName, message }, oldest first. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println(gameObject + "." + methodName + ": " + message);
        sentMessages.add(new String[] { gameObject, methodName, message });
    }
}
