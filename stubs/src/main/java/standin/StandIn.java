// Stand-in server: the in-process entry for the parts' tests (JUnit, working directory = the server folder).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Runs the stand-in server inside the test's JVM, fed the console lines of shared/STANDINS.md section 2.
 * <pre>
 * StandIn.reset();                                   // deletes plugins/ of the server folder (the working directory)
 * StandIn.write("plugins/X/config.yml", "a: 1\n");   // writes a data file (UTF-8, folders made)
 * StandIn s = StandIn.start();                       // loads the stand-ins and every plugin.yml on the classpath, enables them
 * String out = s.run("join Steve op", "as Steve cmd"); // runs console lines, returns all printed meanwhile
 * s.started;                                         // what was printed while starting (enable messages)
 * StandIn.read("plugins/X/data.yml");                // a data file's text, null when missing
 * s.stop();                                          // disables every plug-in (a "stop" line does the same)
 * </pre>
 * Output lines are those of the console: "[Steve] msg", "[Steve title] t | s", "[broadcast] msg", "[console] msg",
 * "[dispatch] line", slot lines of "show"/"bag", and whatever the code prints with System.out. A failing console
 * line prints "[console] &lt;line&gt;: &lt;exception&gt;". start() may be called again after stop() in the same JVM
 * (the plug-ins' static state stays).
 */
public final class StandIn {
    private static StandIn current;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final PrintStream original = System.out;
    private boolean running = true;
    public final String started;

    private StandIn() throws IOException {
        final PrintStream out = original;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) { out.write(b); buffer.write(b); }
            public void write(byte[] b, int off, int len) { out.write(b, off, len); buffer.write(b, off, len); }
        }, true, "UTF-8"));
        ClassLoader loader = StandIn.class.getClassLoader();
        Host.INSTANCE.start(loader, Collections.list(loader.getResources("plugin.yml")));
        started = take();
    }

    public static void reset() { delete(new File("plugins")); }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    public static void write(String path, String text) {
        File f = new File(path);
        f.getAbsoluteFile().getParentFile().mkdirs();
        try {
            Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Stops a server still running from an earlier start(), then starts a new one. */
    public static StandIn start() {
        if (current != null) current.stop();
        try {
            return current = new StandIn();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String take() {
        System.out.flush();
        try {
            String text = buffer.toString("UTF-8");
            buffer.reset();
            return text;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String run(String... lines) {
        for (String line : lines) if (running && !Console.line(line)) stop();
        return take();
    }

    public void stop() {
        if (!running) return;
        running = false;
        Host.INSTANCE.stop();
        System.out.flush();
        System.setOut(original);
    }
}
