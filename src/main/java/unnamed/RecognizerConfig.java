/*
 * A plain holder filled through its nested Builder and read by the recognizer session; it has no
 * setters of its own. build returns the builder's single instance rather than a copy, so a later
 * setter on the same builder also changes configs already built.
 */
package unnamed;

/**
 * What the voice service starts the recognizer with (RecognizerHelper.startRecognizer): who hears
 * the recognition (dispatcher) and the speech events (eventDispatcher), the audio source, the parser
 * that turns a text into a command, online or offline recognition, and the language (0 Chinese,
 * 1 English).
 */
public class RecognizerConfig {

    /**
     * May stay null; the session then reports no recognition events to anyone.
     */
    private SpeechListener dispatcher;
    private SpeechListener eventDispatcher;
    private AudioSource audioSource;
    private ResultParser resultParser;
    /**
     * When true the session asks for decoder 2, otherwise decoder 0.
     */
    private boolean offline;
    /**
     * Only 1 selects English in the recognizer; any other value, including the default 0, gives
     * Mandarin.
     */
    private int language;

    public SpeechListener getDispatcher() {
        return dispatcher;
    }

    public SpeechListener getEventDispatcher() {
        return eventDispatcher;
    }

    public AudioSource getAudioSource() {
        return audioSource;
    }

    public ResultParser getResultParser() {
        return resultParser;
    }

    public boolean isOffline() {
        return offline;
    }

    public int getLanguage() {
        return language;
    }

    public static class Builder {

        private final RecognizerConfig config = new RecognizerConfig();

        public Builder setDispatcher(SpeechListener dispatcher) {
            config.dispatcher = dispatcher;
            return this;
        }

        public Builder setEventDispatcher(SpeechListener eventDispatcher) {
            config.eventDispatcher = eventDispatcher;
            return this;
        }

        public Builder setAudioSource(AudioSource audioSource) {
            config.audioSource = audioSource;
            return this;
        }

        public Builder setResultParser(ResultParser resultParser) {
            config.resultParser = resultParser;
            return this;
        }

        public Builder setOffline(boolean offline) {
            config.offline = offline;
            return this;
        }

        public Builder setLanguage(int language) {
            config.language = language;
            return this;
        }

        public RecognizerConfig build() {
            return config;
        }
    }
}
