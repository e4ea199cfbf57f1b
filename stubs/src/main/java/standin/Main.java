// Stand-in server: server.jar's main: loads the plug-in jars given as arguments, then runs console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike a real server's main, which scans its plugins folder, this loads only the jars named as
 * arguments, then feeds standard input to the console.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        URL[] jars = new URL[args.length];
        List<URL> pluginYmls = new ArrayList<URL>();
        for (int i = 0; i < args.length; i++) {
            jars[i] = new File(args[i]).toURI().toURL();
            pluginYmls.add(new URL("jar:" + jars[i] + "!/plugin.yml"));
        }
        Host.INSTANCE.start(new URLClassLoader(jars, Main.class.getClassLoader()), pluginYmls);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) running = Console.line(line);
        if (running) Host.INSTANCE.stop();
        System.exit(0);
    }
}
