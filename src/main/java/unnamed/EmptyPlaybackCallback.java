/*
 * Playback callbacks whose reset, start and stop handlers all do nothing.
 */
package unnamed;

public final class EmptyPlaybackCallback implements PlaybackCallbacks {
    @Override
    public final void onReset() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
