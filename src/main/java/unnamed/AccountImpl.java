/*
 * Holds the signed-in account in memory and mirrors it to the preferences. load reads every field
 * back, and cache writes them all, so login and reset persist at once. The voice reminder is
 * stored under its own key and saved on each change. loginElsewhere lives only in memory.
 */
package unnamed;

import android.text.TextUtils;

import com.cytefen.thinkride.manager.PreferencesManager;

/**
 * The app's account, kept in the preferences through PreferencesManager: logged in while a token
 * is stored.
 */
public class AccountImpl extends UserAccount {

    /**
     * Key of the voice reminder setting in PreferenceHelper, apart from the fields
     * PreferencesManager keeps.
     */
    private static final String KEY_VOICE_REMIND = "account_voice_remind";

    private String token;
    private String userUniqueId;
    private String accountName;
    private String avatarUrl;
    private String mobile;
    private boolean bindWeChat;
    private boolean voiceRemindEnabled;
    /**
     * Not read by load or written by cache, so it is lost when the app restarts.
     */
    private boolean loginElsewhere;

    @Override
    public boolean isLoggedIn() {
        // A null or empty token both count as logged out.
        return !TextUtils.isEmpty(token);
    }

    /** Logging out through this clears the stored account; logging in needs a token (login). */
    @Override
    public void setLoggedIn(boolean loggedIn) {
        // Passing true changes nothing; only login with a token logs in.
        if (!loggedIn) {
            reset();
        }
    }

    @Override
    public String getAccountId() {
        return userUniqueId;
    }

    @Override
    public void load() {
        token = PreferencesManager.getToken();
        userUniqueId = PreferencesManager.getUserBid();
        accountName = PreferencesManager.getNickName();
        avatarUrl = PreferencesManager.getAvatar();
        mobile = PreferencesManager.getMobile();
        bindWeChat = PreferencesManager.getIsBindWechat();
        // The reminder defaults to on when nothing has been stored yet.
        voiceRemindEnabled = PreferenceHelper.getBoolean(KEY_VOICE_REMIND, true);
        setUserSetInfo(PreferencesManager.getUserSetInfo());
    }

    @Override
    public void cache() {
        // Every field is written, including the nulls left by reset, so storage matches memory.
        PreferencesManager.saveToken(token);
        PreferencesManager.saveUserBid(userUniqueId);
        PreferencesManager.saveNickName(accountName);
        PreferencesManager.saveAvatar(avatarUrl);
        PreferencesManager.saveMobile(mobile);
        PreferencesManager.saveIsBindWechat(bindWeChat);
        PreferenceHelper.putBoolean(KEY_VOICE_REMIND, voiceRemindEnabled);
    }

    /** Stores a login: the SDK user id, the phone it came with and the server's token. */
    public void login(String userUniqueId, String mobile, String token) {
        this.userUniqueId = userUniqueId;
        this.mobile = mobile;
        this.token = token;
        // A fresh login clears any earlier logged-in-elsewhere state.
        this.loginElsewhere = false;
        cache();
    }

    /** Forgets the account, in memory and in storage. */
    public void reset() {
        // reset leaves voiceRemindEnabled and loginElsewhere as they were, so the reminder choice
        // survives a logout.
        token = null;
        userUniqueId = null;
        accountName = null;
        avatarUrl = null;
        mobile = null;
        bindWeChat = false;
        cache();
    }

    public String getToken() {
        return token;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the same value as getAvatarUrl.
     */
    public String getAvatar() {
        return avatarUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public boolean isVoiceRemindEnabled() {
        return voiceRemindEnabled;
    }

    public boolean isLoginElsewhere() {
        return loginElsewhere;
    }

    public void setLoginElsewhere(boolean loginElsewhere) {
        this.loginElsewhere = loginElsewhere;
    }

    public void setVoiceRemindEnabled(boolean voiceRemindEnabled) {
        this.voiceRemindEnabled = voiceRemindEnabled;
        // Saved at once, without waiting for a full cache().
        PreferenceHelper.putBoolean(KEY_VOICE_REMIND, voiceRemindEnabled);
    }

    private static final String KEY_PENDING_LOGS = "account_pending_car_logs";

    /** Keeps the unit log files the server asked for, to be pulled and uploaded. */
    public void saveLogs(java.util.List<String> logs) {
        // Stored as a JSON array of file names, for example ["a.log","b.log"]; a null list is
        // passed on as null.
        PreferenceHelper.putString(KEY_PENDING_LOGS, logs == null ? null : new com.google.gson.Gson().toJson(logs));
    }

    /** An e-mail account: the in-app purchases of the mall are not offered to it. */
    public boolean isNotSupported() {
        return BleConnectionManager.useEmailAccount();
    }
}
