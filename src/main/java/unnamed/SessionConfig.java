package unnamed;

/**
 * Fields are public and stay writable after build(); nothing here checks them for null.
 */
public class SessionConfig {
    public Recognizer handler;
    public int retryCount;
    public SessionReporter reporter;
    public WakeupEngine callback;
    public boolean verbose;
    public RideNaviListener parser;
    public StateListener2 storage;
    public WakeupListener logger;
    public SessionTracker tracker;
    public boolean enabled;

    /**
     * Unset references stay null, booleans default to false, and retryCount defaults to 0.
     */
    public static class SessionConfigBuilder{
        public Recognizer handler;
        public int retryCount=0;
        public SessionReporter reporter;
        public WakeupEngine callback;
        public boolean verbose;
        public RideNaviListener parser;
        public StateListener2 storage;
        public WakeupListener logger;
        public SessionTracker tracker;
        public boolean enabled;


        /**
         * Every call returns a new SessionConfig copied field by field, so one builder can produce
         * several configs. Later builder changes do not affect configs already built, although the
         * referenced objects are shared. No field is validated, so a config may hold null
         * collaborators or a negative retryCount.
         */
        public SessionConfig build(){
            SessionConfig config = new SessionConfig();
            config.enabled = this.enabled;
            config.callback = this.callback;
            config.handler = this.handler;
            config.reporter = this.reporter;
            config.parser = this.parser;
            config.storage = this.storage;
            config.logger = this.logger;
            config.tracker = this.tracker;
            config.verbose = this.verbose;
            config.retryCount = this.retryCount;
            return config;
        }

        public SessionConfigBuilder withHandler(Recognizer handler) {
            this.handler = handler;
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
        /**
         * Any int is accepted, including zero or negative values.
         */
        public SessionConfigBuilder withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
        public SessionConfigBuilder withReporter(SessionReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public SessionConfigBuilder withCallback(WakeupEngine callback) {
            this.callback = callback;
            return this;
        }

    }

    public SessionReporter getReporter() {
        return reporter;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public WakeupEngine getCallback() {
        return callback;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Recognizer getHandler() {
        return handler;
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
