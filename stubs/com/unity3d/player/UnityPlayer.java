// Stand-in for Unity's unity-classes.jar (game engine): the player view, recording what reaches the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The view that hosts the Unity game. The game itself is not here: the player keeps the lifecycle state it is put
 * in, and {@link #UnitySendMessage} keeps and logs every message sent to the game, for a reader.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    private static final List<SentMessage> sentMessages = new CopyOnWriteArrayList<>();

    /** The lifecycle states the activity puts the player in. */
    public enum State { CREATED, RESUMED, PAUSED, QUIT }

    /** One message sent to the game: a method of a game object, with its text argument. */
    public static final class SentMessage {
        public final String gameObject;
        public final String method;
        public final String message;

        SentMessage(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "|" + method + "|" + message;
        }
    }

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private volatile State state = State.CREATED;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        this.lifecycleEvents = lifecycleEvents;
    }

    /** Sends a message to a game object's method; here it is kept and logged. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // The message is only kept and logged; in Unity it calls the named method on the named
        // game object.
        SentMessage sent = new SentMessage(gameObject, method, message);
        sentMessages.add(sent);
        Log.i(TAG, "UnitySendMessage " + sent);
    }

    /** The messages sent to the game so far, oldest first. */
    public static List<SentMessage> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    public static void clearSentMessages() {
        sentMessages.clear();
    }

    public State getState() {
        return state;
    }

    /**
     * Only the state changes here; in Unity this also pauses the game engine.
     */
    public void pause() {
        state = State.PAUSED;
        Log.i(TAG, "pause");
    }

    public void resume() {
        state = State.RESUMED;
        Log.i(TAG, "resume");
    }

    public void quit() {
        state = State.QUIT;
        Log.i(TAG, "quit");
        lifecycleEvents.onUnityPlayerQuitted();
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /** Hands an input event to the game; the game takes every event. */
    public boolean injectEvent(InputEvent event) {
        // This is always true here, whether or not a real game would handle the event.
        Log.v(TAG, "injectEvent " + event);
        return true;
    }
}
