/*
 * Drives the /mentor command through console lines and checks the chat it prints and the player
 * records it writes under Player/. ServerTest gives each test a fresh server and folder. run sends
 * lines in order and returns only what was printed since the previous run, so a scenario is
 * asserted step by step. Most tests begin with mentor(), which makes level-5 Alice the disciple of
 * level-40 Bob. config() edits config.yml and restarts the server, and the tests join players and
 * grant nodes again after it.
 */
package eos.moe.sfmentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandTest extends ServerTest {
    @Test
    public void helpShowsTpReloadAndVersionOnlyWhenAllowed() throws Exception {
        // Alice has no node yet, and the general help is still printed to her.
        String out = run("join Alice 5", "Alice /mentor");
        assertPrinted(out, "[Alice] /mentor gift <disciple> - give the item in your hand",
                "[Alice] /mentor [add|accept|deny|lift|liftconfirm|gui|gift|tp|reload|version]");
        assertNotPrinted(out, "/mentor tp", "/mentor reload", "/mentor version");
        // An unknown subcommand prints the same help, and the tp node alone adds only the tp line.
        out = run("perm Alice SFmentorreloaded.tp", "Alice /mentor unknown");
        assertPrinted(out, "[Alice] /mentor tp <disciple> - teleport to a disciple");
        assertNotPrinted(out, "/mentor reload");
        assertPrinted(run("op Alice", "Alice /mentor"), "[Alice] /mentor reload - reload the plug-in",
                "[Alice] /mentor version - show the versions");
        // With EnableTp false the tp line stays hidden even though Alice holds the tp node again
        // after the restart.
        config("EnableTp: true", "EnableTp: false");
        assertNotPrinted(run("join Alice 5", "perm Alice SFmentorreloaded.tp", "Alice /mentor"), "/mentor tp");
    }

    @Test
    public void addAsksTheMasterAndExpires() throws Exception {
        // Alice types "bob" in lower case and the messages name Bob, so the lookup matches
        // regardless of case.
        String out = run("join Alice 5", "join Bob 40", "perm Alice SFmentorreloaded.add", "Alice /mentor add bob");
        assertPrinted(out, "[Bob] Alice asks you to be their master: /mentor accept or /mentor deny",
                "[Alice] You asked Bob to be your master");
        // The wait of 1199 prints nothing, and one more makes 1200, when the request expires.
        assertEquals("", run("wait 1199"));
        assertPrinted(run("wait 1"), "[Alice] Your request got no answer");
        // After expiry the request is gone, so a new one is accepted instead of "You already have
        // a request waiting".
        assertPrinted(run("Alice /mentor add Bob"), "[Alice] You asked Bob to be your master");
    }

    @Test
    public void addRefusals() throws Exception {
        // Eve at 21 is above the disciple limit of 20, and Finn at 29 is too low to be a master,
        // while Bob and Dave at 40 qualify.
        run("join Alice 5", "join Bob 40", "join Carl 5", "join Dave 40", "join Eve 21", "join Finn 29");
        for (String name : new String[] {"Alice", "Bob", "Carl", "Dave", "Eve", "Finn"}) {
            run("perm " + name + " SFmentorreloaded.use");
        }
        assertPrinted(run("Alice /mentor add Alice"), "[Alice] You cannot be your own master");
        assertPrinted(run("Eve /mentor add Bob"), "[Eve] Only players up to level 20 may take a master");
        assertPrinted(run("Alice /mentor add Zed"), "[Alice] That player is not online");
        assertPrinted(run("Alice /mentor add Finn"), "[Alice] That player's level is too low to be a master");
        // Alice's request stays open from here, so Carl is refused because Bob is busy and Alice
        // is refused a second request; after Bob accepts, her refusal names her master instead.
        run("Alice /mentor add Bob");
        assertPrinted(run("Carl /mentor add Bob"), "[Carl] That player is already answering another request");
        assertPrinted(run("Alice /mentor add Dave"), "[Alice] You already have a request waiting");
        run("Bob /mentor accept");
        assertPrinted(run("Alice /mentor add Dave"), "[Alice] You already have a master: Bob");
    }

    @Test
    public void acceptWritesBothRecords() throws Exception {
        run("join Bob 40", "perm Bob SFmentorreloaded.use");
        // Only Bob is online, and nobody has asked him yet.
        assertPrinted(run("Bob /mentor accept"), "[Bob] Nobody asked you");
        assertPrinted(mentor(), "[Bob] Alice is now your disciple", "[Alice] Bob is now your master");
        // The master's record lists disciples, and the disciple's record holds an empty disciple
        // list plus the master's name.
        assertEquals("disciple:\n- Alice\npoint: 0\n", read("Player/Bob.yml"));
        assertEquals("disciple: []\nmaster: Bob\npoint: 0\n", read("Player/Alice.yml"));
    }

    @Test
    public void denyTellsBothAndWritesNothing() throws Exception {
        // Bob holds only the deny node, which does not also grant accept.
        String out = run("join Alice 5", "join Bob 40", "perm Alice SFmentorreloaded.use", "perm Bob SFmentorreloaded.deny",
                "Alice /mentor add Bob", "Bob /mentor deny");
        assertPrinted(out, "[Bob] You refused Alice", "[Alice] Bob refused you");
        assertPrinted(run("Bob /mentor accept"), "[Bob] You need the permission SFmentorreloaded.accept");
        // Alice's record file exists but is empty, while Bob's is never created.
        assertEquals("", read("Player/Alice.yml"));
        assertTrue(!data("Player/Bob.yml").exists());
    }

    @Test
    public void liftconfirmEndsTheLinkOnBothSides() throws Exception {
        mentor();
        // The kill gives Alice one point, so the records after leaving show intimacy reset to 0.
        run("kill Alice");
        assertPrinted(run("Alice /mentor lift"), "[Alice] Type /mentor liftconfirm to leave your master");
        // lift alone only asks for confirmation and keeps the link.
        assertTrue(read("Player/Alice.yml").contains("master: Bob"));
        assertPrinted(run("Alice /mentor liftconfirm"), "[Alice] You left your master", "[Bob] Alice left you");
        assertEquals("disciple: []\npoint: 0\n", read("Player/Alice.yml"));
        assertEquals("disciple: []\npoint: 0\n", read("Player/Bob.yml"));
        assertPrinted(run("Alice /mentor lift"), "[Alice] You have no master");
    }

    @Test
    public void giftMovesTheHeldItemToTheDisciple() throws Exception {
        mentor();
        String out = run("hold Bob DIAMOND_SWORD", "Bob /mentor gift Alice", "info Bob", "info Alice");
        // The item leaves Bob's hand (AIR) and lands in Alice's first slot, and the message shows
        // the sword's legacy id.
        assertPrinted(out, "[Alice] Bob gave you 1 x (ID:276)", "* Bob: level 40, exp 0, at 0.0 0.0 0.0, hand AIR",
                "* slot 0: DIAMOND_SWORD");
        assertPrinted(run("Bob /mentor gift Alice"), "[Bob] You hold nothing to give Alice");
    }

    @Test
    public void giftRefusals() throws Exception {
        mentor();
        run("join Carl 5", "hold Bob BOOK");
        assertPrinted(run("Bob /mentor gift Carl"), "[Bob] Carl is not your disciple");
        assertPrinted(run("Bob /mentor gift Bob"), "[Bob] You cannot give yourself a gift");
        assertPrinted(run("Bob /mentor gift Zed"), "[Bob] Zed is not online");
        // Thirty-six gifts fill Alice's inventory, so the next one has no slot.
        for (int i = 0; i < 36; i++) {
            run("hold Bob BOOK", "Bob /mentor gift Alice");
        }
        assertPrinted(run("hold Bob BOOK", "Bob /mentor gift Alice"), "[Bob] Alice has no room");
    }

    @Test
    public void tpGoesToTheDiscipleOncePerCooldown() throws Exception {
        mentor();
        // Bob ends up at Alice's new position, 100 0 5.
        assertPrinted(run("move Alice 100 0 5", "Bob /mentor tp Alice", "info Bob"), "[Bob] You went to Alice",
                "[Alice] Your master came to you", "* Bob: level 40, exp 0, at 100.0 0.0 5.0, hand AIR");
        String out = run("Bob /mentor tp Alice");
        // The remaining cooldown is 29 or 30 seconds depending on how much time passed, so both
        // are accepted.
        assertTrue(out, out.matches("\\[Bob\\] Wait (29|30) seconds\n"));
        config("EnableTp: true", "EnableTp: false");
        mentor();
        assertPrinted(run("Bob /mentor tp Alice"), "[Bob] Teleport is switched off");
    }

    @Test
    public void reloadDisablesAndEnablesOnce() throws Exception {
        mentor();
        // Alice lacks the reload node, and Bob, made op, reloads.
        String out = run("Alice /mentor reload", "op Bob", "Bob /mentor reload");
        assertPrinted(out, "[Alice] You need the permission SFmentorreloaded.reload", "[console] SFmentorReloadedDisabled",
                "[console] SFmentorReloadedEnabled", "[Bob] Reloaded");
        run("kill Alice");
        // One kill after the reload gives exactly one point, so the listeners are registered once
        // and not twice.
        assertEquals("1", point("Alice"));
    }

    @Test
    public void versionOnlyForOpsOrTheNode() throws Exception {
        // Without op or the node, version prints nothing at all.
        assertEquals("", run("join Alice 5", "Alice /mentor version"));
        assertPrinted(run("perm Alice SFmentorreloaded.version", "Alice /mentor version"),
                "[Alice] [System] Server-Versionorg.bukkit.standin", "[Alice] Plugin Version: 1.0.4");
    }

    @Test
    public void consoleTooFewArgumentsAndMissingNode() throws Exception {
        // The bare line comes from the console, and add needs a player.
        assertPrinted(run("/mentor add Bob"), "[console] /mentor add is for players only");
        // With no name, add prints its usage line instead of looking anyone up.
        assertPrinted(run("join Alice 5", "Alice /mentor add"), "[Alice] 【指令】/mentor add <師傅名稱>");
        assertPrinted(run("Alice /mentor gui"), "[Alice] You need the permission SFmentorreloaded.gui");
    }

    @Test
    public void tabCompletesTheSubcommands() throws Exception {
        // The list is sorted and not narrowed by the typed "t" or by Alice's missing nodes; only
        // EnableTp removes tp.
        assertEquals("* accept add deny gift gui lift reload tp version\n", run("join Alice 5", "tab Alice /mentor t"));
        config("EnableTp: true", "EnableTp: false");
        assertEquals("* accept add deny gift gui lift reload version\n", run("join Alice 5", "tab Alice /mentor t"));
    }
}
