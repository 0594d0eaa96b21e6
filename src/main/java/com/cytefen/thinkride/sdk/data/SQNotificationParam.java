/*
 * A plain mutable pair of strings with no checks. The no-argument constructor leaves both fields
 * null, to be filled in through the setters.
 */
package com.cytefen.thinkride.sdk.data;

/**
 * Title and text of the notification the SDK shows while its service runs; the host app sets them
 * with SQSdk.getSQDataOperator().setNotificationParam. An empty field keeps the SDK's own text.
 */
public class SQNotificationParam {
    private String title;
    private String content;

    public SQNotificationParam() {
    }

    public SQNotificationParam(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
