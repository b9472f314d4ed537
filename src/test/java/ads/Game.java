package ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.cyvozo.facerob.AppHost;
import com.cyvozo.facerob.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/** The started game activity for the ad tests, and what reached the game. */
final class Game {

    private Game() {
    }

    static UnityPlayerActivity start() throws Exception {
        UnityPlayerActivity game = (UnityPlayerActivity) AppHost.start().get();
        UnityPlayer.clearSentMessages();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game layout: the Unity player. */
    static ViewGroup layout(UnityPlayerActivity game) {
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The text argument of each message sent to the game, oldest first (object and method names are hidden: ""). */
    static List<String> messages() {
        List<String> texts = new ArrayList<>();
        for (UnityPlayer.SentMessage sent : UnityPlayer.getSentMessages()) {
            texts.add(sent.message);
        }
        return texts;
    }
}
