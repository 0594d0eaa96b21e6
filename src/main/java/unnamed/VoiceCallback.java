package unnamed;

/**
 * Told when a spoken text starts and when it has been spoken (NaviProvider.playVoice).
 */
public interface VoiceCallback extends StartStopListener {
}
