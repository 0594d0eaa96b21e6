/*
 * Gson fills it from the server's JSON under the names list, total and query_time. serverTime has
 * no such name and is set afterwards from the envelope. The no-argument constructor leaves every
 * field at its default until then.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.lorrilin.data.oem.security.SecurityWarning;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of security warnings: the warnings, the total count on the server, and the query
 * time that later pages are asked with. The server time is set from the response envelope.
 */
public class SecurityWarningList {
    @SerializedName("list")
    private List<SecurityWarning> warnings;
    @SerializedName("total")
    private int totalCount;
    @SerializedName("query_time")
    private long queryTime;

    /**
     * Not part of the JSON body; zero until setServerTime is called.
     */
    private long serverTime;

    public SecurityWarningList() {
    }

    public SecurityWarningList(List<SecurityWarning> warnings, int totalCount, long queryTime) {
        this.warnings = warnings;
        this.totalCount = totalCount;
        this.queryTime = queryTime;
    }

    public List<SecurityWarning> getWarnings() {
        // A missing list gives a new empty list on each call, so callers need no null check, but
        // items added to that list are not kept.
        return warnings == null ? new ArrayList<>() : warnings;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
