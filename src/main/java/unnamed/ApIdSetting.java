/*
 * Account setting keyed "apID" whose data comes from AccountSource.instance().
 */
package unnamed;

/**
 * ApID信息
 */
public final class ApIdSetting extends AccountBase{

    public static final String API_ID_KEY = "apID";
    public ApIdSetting() {
        super(API_ID_KEY);
        data = AccountSource.instance();
    }
}
