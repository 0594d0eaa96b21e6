package unnamed;

/**
 * What a spoken prompt reports (AMapNavigation.playVoice): the same two calls as StartStopListener,
 * under the name the navigation and the voice assistant use.
 */
public interface VoiceCallback extends StartStopListener {
}
