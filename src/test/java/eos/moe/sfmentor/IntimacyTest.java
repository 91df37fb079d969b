/*
 * Checks how a disciple's intimacy, the point value in the disciple's record, grows from kills,
 * fishing and mining done near the master, and how much experience the master gains from the
 * disciple's. Each scenario builds on mentor() and reads the count back from the file with
 * point().
 */
package eos.moe.sfmentor;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

public class IntimacyTest extends ServerTest {
    @Test
    public void killsNearEachOtherCount() throws Exception {
        mentor();
        // Both are at 0 0 0, so each kill counts, giving 2.
        run("kill Alice", "kill Bob");
        assertEquals("2", point("Alice"));
        // Eleven blocks apart, neither kill counts and the value stays 2.
        run("move Alice 11 0 0", "kill Alice", "kill Bob");
        assertEquals("2", point("Alice"));
    }

    @Test
    public void fishingWithRodsCountsOncePerCooldown() throws Exception {
        mentor();
        // Both hold rods, and the second catch falls inside the cooldown.
        run("hold Alice FISHING_ROD", "hold Bob FISHING_ROD", "fish Alice", "fish Alice");
        assertEquals("1", point("Alice"));
        // With Alice holding a book, Bob's catch adds nothing.
        run("hold Alice BOOK", "fish Bob");
        assertEquals("1", point("Alice"));
    }

    @Test
    public void miningListedBlocksNearAPickaxeCounts() throws Exception {
        mentor();
        // Neither Alice's break 20 blocks away nor Bob's stone break adds to Alice.
        run("join Carl 5", "perm Carl SFmentorreloaded.use", "Carl /mentor add Bob", "Bob /mentor accept",
                "hold Bob IRON_PICKAXE", "hold Alice WOOD_PICKAXE", "move Alice 20 0 0", "break Alice COBBLESTONE",
                "move Alice 0 0 0", "break Bob STONE");
        assertEquals("0", point("Alice"));
        // Carl, a second disciple beside Bob's iron pickaxe, breaks iron ore twice and only one
        // break counts.
        run("break Carl IRON_ORE", "break Carl IRON_ORE");
        assertEquals("1", point("Carl"));
    }

    @Test
    public void switchedOffGivesNothing() throws Exception {
        config("Intimacy: true", "Intimacy: false");
        config("EnableExpShare: true", "EnableExpShare: false");
        mentor();
        // With both switches off, none of these actions adds a point or prints an "earned"
        // message.
        String out = run("hold Alice FISHING_ROD", "hold Bob IRON_PICKAXE", "kill Alice", "fish Alice", "break Alice COBBLESTONE", "exp Alice 7");
        assertEquals("0", point("Alice"));
        assertNotPrinted(out, "earned");
    }

    @Test
    public void masterGainsFromTheDisciplesExperience() throws Exception {
        config("MasterExp: 1", "MasterExp: 2");
        mentor();
        // MasterExp 2 turns Alice's 7 experience into 14 for Bob.
        assertPrinted(run("exp Alice 7", "info Bob"), "[Bob] Alice earned you 14 experience", "* Bob: level 40, exp 14, at 0.0 0.0 0.0, hand AIR");
        // With Bob offline, Alice still keeps her own 7 each time (7 + 7 = 14), and no "could not
        // pass" error is printed.
        String out = run("quit Bob", "exp Alice 7", "info Alice");
        assertPrinted(out, "* Alice: level 5, exp 14, at 0.0 0.0 0.0, hand AIR");
        assertNotPrinted(out, "could not pass");
    }

    @Test
    public void recordIsReadBackAfterAJoin() throws Exception {
        mentor();
        run("kill Alice", "quit Alice");
        assertEquals("1", point("Alice"));
        // The record is rewritten with point 7 and no disciple key while Alice is offline.
        Files.write(data("Player/Alice.yml").toPath(), "master: Bob\npoint: 7\n".getBytes("UTF-8"));
        // The menu shows 7, so the record is read from the file when Alice joins.
        assertPrinted(run("join Alice 5", "perm Alice SFmentorreloaded.use", "Alice /mentor gui"), "* slot 14: PAPER \"My master\" [, Master: Bob, Intimacy: 7, , Right click to graduate]");
    }
}
