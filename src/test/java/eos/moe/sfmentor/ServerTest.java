package eos.moe.sfmentor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.bukkit.standin.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server, in a temporary folder, as the start command does. */
public abstract class ServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer(folder.getRoot(), new PrintStream(printed, true, "UTF-8"));
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the console lines and returns what they printed. */
    protected String run(String... lines) throws UnsupportedEncodingException {
        printed.reset();
        for (String line : lines) {
            server.run(line);
        }
        return printed.toString("UTF-8");
    }

    protected File data(String name) {
        return new File(folder.getRoot(), "plugins/SFmentorReloaded/" + name);
    }
}
