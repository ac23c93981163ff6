/*
 * A Function1 with two roles chosen by kind, sharing one player: kind 0 builds a PlayerView for a
 * Context, and any other kind acts as a DisposableEffect callback.
 */
package app.compose;

import android.content.Context;
import android.view.ViewGroup;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import kotlin.jvm.functions.Function1;

public final class PlayerViewFactory implements Function1 {
    public final int kind;
    public final ExoPlayer player;

    public PlayerViewFactory(ExoPlayer exoPlayer, int kind) {
        this.kind = kind;
        this.player = exoPlayer;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                Context context = (Context) arg;
                context.getClass();
                // The view shows playback controls and keeps the screen on while attached; -1 is
                // MATCH_PARENT, so it fills its parent in both dimensions.
                PlayerView playerView = new PlayerView(context);
                playerView.setPlayer(this.player);
                playerView.setUseController(true);
                playerView.setKeepScreenOn(true);
                playerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return playerView;
            default:
                ((DisposableEffectScope) arg).getClass();
                // The player is released when the dialog leaves composition.
                ExoPlayer player = this.player;
                // The scope is only null-checked, and the result captures the player field, so
                // dispose releases the same instance the factory holds.
                return new DisposableEffectResult() {
                    @Override
                    public void dispose() {
                        player.release();
                    }
                };
        }
    }
}
