/*
 * Holds one session's collaborators (recognizer, wakeup engine, listeners, tracker and reporter)
 * plus retry, verbose and enabled settings. SessionConfigBuilder gathers the same fields through
 * chained with* setters, each returning the builder. build copies every field into a new
 * SessionConfig, whose getters read them back. Fields never set stay null, false or 0.
 */
package unnamed;

public class SessionConfig {
    /**
     * Fields are public, so they can be reassigned after build; getters return whatever is stored
     * at that moment, with no checks.
     */
    public Recognizer recognizer;
    public int retryCount;
    public SessionReporter synthesizer;
    public WakeupEngine wakeupRecognizer;
    public boolean verbose;
    public RideNaviListener parser;
    public StateListener2 storage;
    public WakeupListener logger;
    public SessionTracker tracker;
    public boolean enabled;

    /**
     * Each build call makes a new SessionConfig, so later builder changes leave configs already
     * built untouched; the referenced objects are shared, not copied.
     */
    public static class SessionConfigBuilder{
        public Recognizer recognizer;
        /**
         * The explicit 0 equals the int default; build passes the value through without checking
         * for negatives.
         */
        public int retryCount=0;
        public SessionReporter synthesizer;
        public WakeupEngine wakeupRecognizer;
        public boolean verbose;
        public RideNaviListener parser;
        public StateListener2 storage;
        public WakeupListener logger;
        public SessionTracker tracker;
        public boolean enabled;


        /**
         * Copies all ten fields. A field added to both classes must also be copied here, or built
         * configs keep its default.
         */
        public SessionConfig build(){
            SessionConfig config = new SessionConfig();
            config.enabled = this.enabled;
            config.wakeupRecognizer = this.wakeupRecognizer;
            config.recognizer = this.recognizer;
            config.synthesizer = this.synthesizer;
            config.parser = this.parser;
            config.storage = this.storage;
            config.logger = this.logger;
            config.tracker = this.tracker;
            config.verbose = this.verbose;
            config.retryCount = this.retryCount;
            return config;
        }

        public SessionConfigBuilder withRecognizer(Recognizer recognizer) {
            this.recognizer = recognizer;
            return this;
        }

        public SessionConfigBuilder withParser(RideNaviListener parser) {
            this.parser = parser;
            return this;
        }

        public SessionConfigBuilder withStorage(StateListener2 storage) {
            this.storage = storage;
            return this;
        }

        public SessionConfigBuilder withLogger(WakeupListener logger) {
            this.logger = logger;
            return this;
        }

        public SessionConfigBuilder withTracker(SessionTracker tracker) {
            this.tracker = tracker;
            return this;
        }

        public SessionConfigBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
        public SessionConfigBuilder withVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }
        public SessionConfigBuilder withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
        public SessionConfigBuilder withSynthesizer(SessionReporter synthesizer) {
            this.synthesizer = synthesizer;
            return this;
        }

        public SessionConfigBuilder withWakeupRecognizer(WakeupEngine wakeupRecognizer) {
            this.wakeupRecognizer = wakeupRecognizer;
            return this;
        }

    }

    public SessionReporter getSynthesizer() {
        return synthesizer;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public WakeupEngine getWakeupRecognizer() {
        return wakeupRecognizer;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Recognizer getRecognizer() {
        return recognizer;
    }

    public RideNaviListener getParser() {
        return parser;
    }

    public StateListener2 getStorage() {
        return storage;
    }

    public WakeupListener getLogger() {
        return logger;
    }

    public SessionTracker getTracker() {
        return tracker;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
