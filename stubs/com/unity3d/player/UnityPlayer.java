/* Stand-in for Unity, the engine (see README): prints what the game gets. */
package com.unity3d.player;

public class UnityPlayer {
    /**
     * Only prints, unlike Unity, which calls methodName on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("Unity " + gameObject + "." + methodName + ": " + message);
    }
}
