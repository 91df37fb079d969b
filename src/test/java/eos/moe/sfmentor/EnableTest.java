/*
 * Checks what starting the plug-in leaves behind: the console banner, config.yml, the Player
 * folder, a working /mentor command and listeners. A config.yml with another config-version is
 * kept as Oldconfig.yml while a fresh config.yml is written.
 */
package eos.moe.sfmentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class EnableTest extends ServerTest {
    @Test
    public void enableWritesConfigAndRegistersCommandAndListeners() throws Exception {
        assertPrinted(started, "[console] SFmentorReloadedEnabled", "[console] Author: ExampleAuthor#0000 | Version.1.0.4");
        assertTrue(data("config.yml").isFile());
        assertTrue(data("Player").isDirectory());
        // /mentor runs MainCommand, ListenerGui cancels menu clicks, SFmentor counts kills.
        assertPrinted(mentor(), "[Alice] Bob is now your master");
        // No "takes" appears, because the click on the menu is cancelled.
        assertNotPrinted(run("kill Alice", "Alice /mentor gui", "click Alice 12"), "takes");
        assertEquals("1", point("Alice"));
    }

    @Test
    public void configOfAnotherVersionIsKeptAsOldconfig() throws Exception {
        // This is the text config() writes before the restart, which is then set aside unchanged.
        String old = read("config.yml").replace("config-version: 1.0.4", "config-version: 1.0.3");
        config("config-version: 1.0.4", "config-version: 1.0.3");
        assertEquals(old, read("Oldconfig.yml"));
        assertTrue(Files.readAllLines(data("config.yml").toPath()).contains("config-version: 1.0.4"));
    }
}
