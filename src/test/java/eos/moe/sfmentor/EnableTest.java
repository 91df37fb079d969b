package eos.moe.sfmentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class EnableTest extends ServerTest {
    @Test
    public void enableWritesConfigAndRegistersCommandAndListeners() throws Exception {
        assertTrue(data("config.yml").isFile());
        assertTrue(data("Player").isDirectory());
        // /mentor runs MainCommand, ListenerGui cancels menu clicks, SFmentor counts kills.
        String out = run("join Alice 5", "join Bob 40", "perm Alice SFmentorreloaded.use",
                "perm Bob SFmentorreloaded.use", "Alice /mentor add Bob", "Bob /mentor accept",
                "kill Alice", "Alice /mentor gui", "click Alice 12");
        assertTrue(out, out.contains("[Alice] Bob is now your master"));
        assertTrue(out, !out.contains("takes"));
        assertTrue(Files.readAllLines(data("Player/Alice.yml").toPath()).contains("point: 1"));
    }

    @Test
    public void configOfAnotherVersionIsKeptAsOldconfig() throws Exception {
        stop();
        String old = new String(Files.readAllBytes(data("config.yml").toPath()), "UTF-8")
                .replace("config-version: 1.0.4", "config-version: 1.0.3");
        Files.write(data("config.yml").toPath(), old.getBytes("UTF-8"));
        start();
        assertEquals(old, new String(Files.readAllBytes(data("Oldconfig.yml").toPath()), "UTF-8"));
        assertTrue(Files.readAllLines(data("config.yml").toPath()).contains("config-version: 1.0.4"));
    }
}
