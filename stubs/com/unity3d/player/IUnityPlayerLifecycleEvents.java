// Stand-in for Unity's unity-classes.jar (game engine): the player's lifecycle callbacks to its host activity.
package com.unity3d.player;

/** What the Unity player tells its host activity when the game unloads or quits. */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
