/*
 * Checked exception for download failures; the no-argument form carries an empty message.
 */
package com.cytefen.thinkride.ft.upgrade.download.exception;

public class DownloadException extends Exception {

    public DownloadException() {
        super("");
    }

    public DownloadException(String message) {
        super(message);
    }
}
