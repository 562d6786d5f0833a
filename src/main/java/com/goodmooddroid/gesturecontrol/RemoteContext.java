/*
 * Executes shell commands read from standard input, one new sh process per line, so variables or
 * directory changes never carry over between lines.
 */
package com.goodmooddroid.gesturecontrol;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RemoteContext {

    // Runs each input line with sh, in turn; "d" prints it first.
    public static void main(String[] args) throws Exception
    {
        boolean debug = args.length > 0 && args[0].equals("d");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;)
        {
            if (debug) System.out.println(line);
            // inheritIO routes each command's output to this process's own stdout.
            new ProcessBuilder("sh", "-c", line).inheritIO().start().waitFor();
        }
    }
}
