/*
 * Holds one load's engines. enabled is fixed at construction through Builder, while the three
 * engines are set afterwards and stay null until their setters run.
 */
package unnamed;

/** The speech engines one load produced (BaiduSpeechLoader): recognition, synthesis, wake-up. */
public class SpeechEngineConfig {

    public final boolean enabled;
    public Recognizer recognizer;
    public SessionReporter synthesizer;
    public WakeupEngine wakeupRecognizer;

    SpeechEngineConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRecognizer(Recognizer recognizer) {
        this.recognizer = recognizer;
    }

    public void setSynthesizer(SessionReporter synthesizer) {
        this.synthesizer = synthesizer;
    }

    public void setWakeupRecognizer(WakeupEngine wakeupRecognizer) {
        this.wakeupRecognizer = wakeupRecognizer;
    }

    public static class Builder {
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * A Builder whose setEnabled was never called gives enabled false.
         */
        public SpeechEngineConfig build() {
            return new SpeechEngineConfig(enabled);
        }
    }
}
