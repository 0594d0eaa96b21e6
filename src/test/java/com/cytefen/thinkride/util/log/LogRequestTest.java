/*
 * Checks that crash logs written to the crash handler's log folder are uploaded by
 * LogRequest.uploadStoredLogs to an in-process backend server, and that blank logs are deleted
 * without being sent. setUp points the release host property at the server's base URL and clears
 * the LogRequest singleton, so the next use builds a fresh instance from that property. tearDown
 * undoes both steps and stops the server.
 */
package com.cytefen.thinkride.util.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

import standin.backend.BackendServer;
import unnamed.CrashHandler;
import unnamed.ReleaseServerHost;

/** Crash reports left by an earlier run are sent to the log server when the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogRequestTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
        // Cleared after the property is set, so the instance is rebuilt against this server's
        // address and none is left over from another test.
        LogRequest.instance = null;
    }

    @After
    public void tearDown() {
        LogRequest.instance = null;
        System.clearProperty(ReleaseServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void storedCrashReportsReachTheServerAndEmptyOnesAreDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = CrashHandler.getInstance().getLogFolder(context);
        write(new File(folder, "crash-1.log"), "NullPointerException at HomeFragment");
        write(new File(folder, "crash-2.log"), "  \n");
        write(new File(folder, "crash-3.log"), "OutOfMemoryError at DvrPlayingActivity");

        LogRequest.uploadStoredLogs(context);
        File empty = new File(folder, "crash-2.log");
        // The upload finishes after uploadStoredLogs returns, so the test polls until exactly two
        // records have arrived and the blank file is gone. A count of two shows the
        // whitespace-only crash-2 was dropped, not sent.
        TBoxTestHost.waitFor(() -> server.logs.records.size() == 2 && !empty.exists());

        // the server's fixed leading fields come first; each file is sent once
        String all = String.join("\n", server.logs.records);
        assertEquals(1, count(all, "|||NullPointerException at HomeFragment"));
        assertEquals(1, count(all, "|||OutOfMemoryError at DvrPlayingActivity"));
    }

    private static int count(String text, String part) {
        // Pattern.quote is needed because "|||" is regex alternation. With limit -1, split keeps
        // trailing empty pieces, so a match at the very end still counts: pieces minus one equals
        // matches. For example, "a|b|" split on "|" gives 3 pieces and so 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static void write(File file, String text) throws Exception {
        // try-with-resources closes the writer, so the text is on disk before the upload reads the
        // folder.
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
