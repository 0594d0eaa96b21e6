/*
 * Callbacks through which split reports progress, log lines, failures and the finished entries.
 */
package com.cytefen.thinkride.ft.ota.dfu;

import java.util.List;

public interface SplitListener {
    void onProgress(int done, int total);

    void onLog(String msg);

    void onError(String msg, Exception e);

    void onComplete(List<PackSplitter.BitEntry> entries);
}
