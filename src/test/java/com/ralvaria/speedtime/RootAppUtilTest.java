/*
 * Robolectric tests for the cached root context: commands take effect, the same instance returns
 * until closed, a command after close is logged and replaced, and the verbose flag echoes
 * commands.
 */
package com.ralvaria.speedtime;

import static com.ralvaria.speedtime.RootAppUtil.getRootContext;
import static org.junit.Assert.*;

import android.content.Context;
import com.ralvaria.speedtime.RootAppUtil.RootContext;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RootAppUtilTest {

    Context app = RuntimeEnvironment.getApplication();

    void runs(RootContext context) throws Exception
    {
        File file = new File(app.getFilesDir(), "ran");
        context.runCommand("touch " + file);
        // Polls up to 100 times at 100 ms, giving the command about ten seconds to create the
        // file.
        for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(100);
        assertTrue(file.exists());
    }

    RootContext restart() throws Exception
    {
        RootContext old = getRootContext(app);
        old.close();
        // Writing to a closed context is expected to be logged rather than thrown.
        old.runCommand("true");
        assertFalse(ShadowLog.getLogsForTag("RootContext.system").isEmpty());
        assertNotSame(old, getRootContext(app));
        return getRootContext(app);
    }

    @Test
    public void runsCommandsInKeptContext() throws Exception
    {
        runs(getRootContext(app));
        assertSame(getRootContext(app), getRootContext(app));
    }

    @Test
    public void failedWriteIsLoggedAndRestarts() throws Exception
    {
        runs(restart());
    }

    @Test
    public void verboseRemotePrintsEachLine() throws Exception
    {
        SLF.verboseRemote = true;
        RootContext context = restart();
        // The flag is cleared before the command runs, so the echo shows it is read when the
        // context starts.
        SLF.verboseRemote = false;
        context.runCommand("echo done");
        assertEquals("echo done", new BufferedReader(new InputStreamReader(context.process.getInputStream())).readLine());
    }
}
