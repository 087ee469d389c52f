// Stand-in for Unity's player: UnitySendMessage hands a message to the game's C# object,
// here it prints it so that a run shows what the game receives.
package com.unity3d.player;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
	}
}
