/*
 * Copies a jar bundled in the app's assets into its files directory, then opens a su shell and
 * starts a class from that jar through app_process. One shell is shared through a static field.
 * getRootContext sets the field only while it is null, so repeated calls reuse the shell. Commands
 * reach the shell's standard input one line at a time. A failed write destroys the process and
 * clears the field, so the next getRootContext call copies the jar again and starts a new shell.
 */
package com.ralvaria.speedtime;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RootAppUtil {
	
    private static RootContext mRootContext = null;

    public static class RootContext
    {
        Process       process;
        OutputStream  output;

        RootContext(String command, String source_path) throws Exception
        {
            process = Runtime.getRuntime().exec(command);
            output  = process.getOutputStream();
            // Set before any write so that a failing write in system can clear it, which the check
            // after the launch line turns into an exception.
            mRootContext = this;
            // Start the bundled jar with app_process inside the shell
            system("export CLASSPATH=" + source_path + "/RemoteContext.jar");
            // On API 14 and later the launch line gets a library path prefix.
            String prefix = isIcs() ? "LD_LIBRARY_PATH=/vendor/lib:/system/lib " : "";
            system(prefix + "exec app_process " + source_path + " com.goodmooddroid.gesturecontrol.RemoteContext" + ( SLF.verboseRemote ? " d" : ""));
            if (mRootContext == null) throw new Exception("su exited");
        }

        private synchronized void system(String str)
        {
            try
            {
                // The trailing newline makes the shell run the line.
                output.write((str + "\n").getBytes("ASCII"));
                output.flush();
            }
            catch(Exception e)
            {
                SLF.e("RootContext.system", e);
                process.destroy();
                mRootContext = null;
            }
        }

        public void runCommand(String command)
        {
            system(command);
        }

        public void close() throws Exception
        {
            output.flush();
            output.close();
            process.destroy();
        }

        private boolean isIcs()
        {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        }
    }

    public static RootContext getRootContext(Context system_context) throws Exception
    {
        if (mRootContext == null)
        {
            String source = system_context.getFilesDir().getAbsolutePath();
            
            File jar_file = new File(source + "/RemoteContext.jar");
            InputStream in = system_context.getResources().getAssets().open("RemoteContext.jar");
            FileOutputStream out = new FileOutputStream(jar_file);
            byte[] buf = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read returns -1.
            for (;;)
            {
                int size = in.read(buf);
                if (size == -1) break;
                out.write(buf, 0, size);
            }

            out.close();
            in.close();

            mRootContext = new RootContext("su", source);
        }

        return mRootContext;
    }
}
