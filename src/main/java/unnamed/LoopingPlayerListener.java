/*
 * Starts muted, looping playback once a player is prepared, but only if the holder still shows the
 * source this listener was created for.
 */
package unnamed;

import android.media.MediaPlayer;

public final class LoopingPlayerListener implements MediaPlayer.OnPreparedListener {
    public final String source;
    public final BannerViewHolder owner;

    public LoopingPlayerListener(String source, BannerViewHolder owner) {
        this.source = source;
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        String currentSource = owner.currentSource;
        // only start playback if this source is still the current one
        if (this.source.equals(currentSource)) {
            // Volume 0 on both channels mutes it. Playback is started through the holder's video
            // view, not through the player passed in.
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0.0f, 0.0f);
            owner.videoView.start();
        }
    }
}
