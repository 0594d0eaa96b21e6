/*
 * Holds a temporary access key id, access key secret, security token and expiration time, with the
 * expiration kept as whole seconds since the Unix epoch. One constructor takes the expiration as a
 * number; the other parses it from a UTC timestamp string and falls back to a short fixed lifetime
 * when parsing fails.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;

public class OssFederationToken {

    public String tempAk;
    public String tempSk;
    public String securityToken;

    /**
     * token expiration time in unix time
     */
    public long expiration;

    public OssFederationToken(String tempAk, String tempSk, String securityToken, long expiration) {
        setAccessKeyId(tempAk);
        setAccessKeySecret(tempSk);
        setSecurityToken(securityToken);
        setExpiration(expiration);
    }

    /**
     * The string form goes through setExpirationFromString, so an unparseable value never throws
     * here and sets a 30-second lifetime instead.
     */
    public OssFederationToken(String tempAk, String tempSk, String securityToken, String expiration) {
        setAccessKeyId(tempAk);
        setAccessKeySecret(tempSk);
        setSecurityToken(securityToken);
        setExpirationFromString(expiration);
    }

    public long getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getAccessKeyId() {
        return this.tempAk;
    }

    public String getAccessKeySecret() {
        return this.tempSk;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setExpirationFromString(String expiration) {
        try {
            // A new formatter is built on each call, so no SimpleDateFormat state is shared
            // between threads. The pattern has no fractional seconds or zone field, and
            // parse(String) does not reject trailing text.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date exp = df.parse(expiration);
            // Integer division drops the milliseconds, for example 1500 ms becomes 1 second.
            this.expiration = exp.getTime() / 1000;// unix time
        } catch (ParseException e) {
            // The stack trace is printed only when OSSLog logging is on. Either way the expiration
            // falls back to the skew-adjusted clock in seconds plus 30.
            if (OSSLog.isEnableLog()) {
                e.printStackTrace();
            }
            // set the value to 30 seconds later
            this.expiration = DateUtil.getFixedSkewedTimeMillis() / 1000 + 30;
        }
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setAccessKeyId(String tempAk) {
        this.tempAk = tempAk;
    }

    public void setAccessKeySecret(String tempSk) {
        this.tempSk = tempSk;
    }

    @Override
    public String toString() {
        return "OSSFederationToken [tempAk=" + tempAk + ", tempSk=" + tempSk + ", securityToken=" + securityToken
                + ", expiration=" + expiration + "]";
    }
}
