package eos.moe.sfmentor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.standin.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server, in a temporary folder, as the start command does. */
public abstract class ServerTest {
    /**
     * A fresh folder per test, so no config or record carries over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private StandInServer server;
    /** What the server printed as it started. */
    protected String started;

    @Before
    public void start() throws Exception {
        // Autoflush in UTF-8, so every message is in the buffer when run reads it.
        server = new StandInServer(folder.getRoot(), new PrintStream(printed, true, "UTF-8"));
        server.start();
        // Taking the start output here keeps it out of the first run of a test.
        started = run();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the console lines and returns what was printed since the last call. */
    protected String run(String... lines) throws UnsupportedEncodingException {
        for (String line : lines) {
            server.run(line);
        }
        String out = printed.toString("UTF-8");
        // Clearing after reading makes each call return only new output.
        printed.reset();
        return out;
    }

    protected File data(String name) {
        return new File(folder.getRoot(), "plugins/SFmentorReloaded/" + name);
    }

    protected String read(String name) throws Exception {
        return new String(Files.readAllBytes(data(name).toPath()), "UTF-8");
    }

    /** The intimacy in the player's record. */
    protected String point(String player) throws Exception {
        // (?s) lets .* span lines. Without a point line, the whole file comes back.
        return read("Player/" + player + ".yml").replaceAll("(?s).*point: (\\d+).*", "$1");
    }

    /** Changes a line of config.yml and starts the server again, so that it is read anew. */
    protected void config(String line, String replacement) throws Exception {
        // The replacement is literal. An absent line leaves the file as it is, yet the server
        // still restarts.
        Files.write(data("config.yml").toPath(), read("config.yml").replace(line, replacement).getBytes("UTF-8"));
        stop();
        start();
    }

    /** Alice (level 5) is Bob's (level 40) disciple; both hold SFmentorreloaded.use. */
    protected String mentor() throws Exception {
        return run("join Alice 5", "join Bob 40", "perm Alice SFmentorreloaded.use", "perm Bob SFmentorreloaded.use",
                "Alice /mentor add Bob", "Bob /mentor accept");
    }

    protected static void assertPrinted(String out, String... lines) {
        for (String line : lines) {
            // Requiring the newline means the text must end a printed line.
            assertTrue(out, out.contains(line + "\n"));
        }
    }

    protected static void assertNotPrinted(String out, String... texts) {
        for (String text : texts) {
            assertFalse(out, out.contains(text));
        }
    }
}
