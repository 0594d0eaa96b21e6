package unnamed;

/**
 * Values are plain int constants on an annotation type, used as shared codes.
 */
public @interface StateCodes {
    /**
     * undefined state code
     */
    int UNDEFINED = -1;
    /**
     * normal state code
     */
    int NORMAL = 0;
    /**
     * running state code
     */
    int RUNNING = 1;
    /**
     * completed state code
     */
    int COMPLETED = 2;
    /**
     * invalid-username state code
     */
    int INVALID_USERNAME = 3;
    /**
     * invalid-password state code
     */
    int INVALID_PASSWORD = 4;
    /**
     * validate-captcha-error state code
     */
    int VALIDATE_CAPTCHA_ERROR = 5;
    /**
     * invalid-validate-captcha state code
     */
    int INVALID_VALIDATE_CAPTCHA = 6;
    /**
     * invalid-user state code
     */
    int INVALID_USER = 7;
    /**
     * user-not-found state code
     */
    int USER_NOT_FOUND = 8;
    /**
     * failure-auth state code
     */
    int FAILURE_AUTH = 9;

    /**
     * failure-io state code
     */
    int FAILURE_IO = 10;

    /**
     * failure-api state code
     */
    int FAILURE_API = 11;

    /**
     * no-exercise-plan state code
     */
    int NO_EXERCISE_PLAN = 12;

    /**
     * none-exercise-plan state code
     */
    int NONE_EXERCISE_PLAN = 13;

    /**
     * exercise-loading state code
     */
    int EXERCISE_LOADING = 14;

    /**
     * exercise-load-failure state code
     */
    int EXERCISE_LOAD_FAILURE = 15;

    /**
     * non-completed state code
     */
    int NON_COMPLETED = 16;

    /**
     * connecting state code
     */
    int CONNECTING = 17;

    /**
     * unconnected state code
     */
    int UNCONNECTED = 18;

    /**
     * forcing state code
     */
    int FORCING = 19;

    /**
     * disconnected state code
     */
    int DISCONNECTED = 20;

    /**
     * failed-sign-in state code
     */
    int FAILED_SIGN_IN = 21;

    /**
     * unknown-weight state code
     */
    int UNKNOWN_WEIGHT = 22;

    /**
     * conflict-with-bodybuilding state code
     */
    int CONFLICT_WITH_BODYBUILDING = 23;

    /**
     * conflict-with-shooting state code
     */
    int CONFLICT_WITH_SHOOTING = 24;

    /**
     * conflict-with-fitness state code
     */
    int CONFLICT_WITH_FITNESS = 25;

    /**
     * conflict-with-re-shooting state code
     */
    int CONFLICT_WITH_RE_SHOOTING = 26;

    /**
     * failure-sms state code
     */
    int FAILURE_SMS = 27;

    /**
     * none-friend state code
     */
    int NONE_FRIEND = 28;

    /**
     * member-remove-group state code
     */
    int MEMBER_REMOVE_GROUP = 29;

    /**
     * master-invitation state code
     */
    int MASTER_INVITATION = 30;

    /**
     * invalid-username-length state code
     */
    int INVALID_USERNAME_LENGTH = 31;

    /**
     * invalid-username-character state code
     */
    int INVALID_USERNAME_CHARACTER = 32;

    /**
     * invalid-password-length state code
     */
    int INVALID_PASSWORD_LENGTH = 33;

    /**
     * invalid-password-character state code
     */
    int INVALID_PASSWORD_CHARACTER = 34;

    /**
     * unknown-try-show state code
     */
    int UNKNOWN_TRY_SHOW = 35;

    /**
     * emergency-selected-server state code
     */
    int EMERGENCY_SELECTED_SERVER = 36;

    /**
     * emergency-incoming-call state code
     */
    int EMERGENCY_INCOMING_CALL = 37;

    /**
     * emergency-stopping-call state code
     */
    int EMERGENCY_STOPPING_CALL = 38;
}
