/*
 * Checks the Mentor menu: its layout, the disciple list behind the book, cancelled clicks, and
 * graduation by right-clicking the paper. The graduation checks run in order: a master, level 30,
 * the master online, enough intimacy. Config.getReward picks the reward commands by intimacy.
 */
package eos.moe.sfmentor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class MenuTest extends ServerTest {
    @Test
    public void guiShowsPanesBookAndPaper() throws Exception {
        mentor();
        // The menu has panes in its corner slots 0 and 26, the book in slot 12 and the paper in
        // slot 14.
        assertPrinted(run("Alice /mentor gui"), "* Alice opens \"Mentor\"", "* slot 0: STAINED_GLASS_PANE \"\"",
                "* slot 12: BOOK \"My disciples\"", "* slot 14: PAPER \"My master\" [, Master: Bob, Intimacy: 0, , Right click to graduate]",
                "* slot 26: STAINED_GLASS_PANE \"\"");
        // Bob has no master, so both values read None.
        assertPrinted(run("Bob /mentor gui"), "* slot 14: PAPER \"My master\" [, Master: None, Intimacy: None, , Right click to graduate]");
    }

    @Test
    public void bookListsTheDisciplesAndEveryClickIsCancelled() throws Exception {
        mentor();
        run("kill Alice", "Bob /mentor gui");
        // Clicking the book opens a second "Mentor" menu with one skull per disciple, and Alice
        // shows the 1 point from the kill.
        String out = run("click Bob 0", "click Bob 12");
        assertPrinted(out, "* Bob opens \"Mentor\"", "* slot 0: SKULL_ITEM \"Alice\" [, Intimacy:, 1]");
        assertNotPrinted(out + run("click Bob 0"), "takes");
        // In the disciple list, slot 12 and a right click on 14 do nothing: no new menu and no
        // graduation message.
        assertNotPrinted(run("click Bob 12", "click Bob 14 RIGHT"), "opens", "no master");
    }

    @Test
    public void rightClickOnPaperGraduates() throws Exception {
        mentor();
        // Ten kills give Alice 10 points.
        for (int i = 0; i < 10; i++) {
            run("kill Alice");
        }
        String out = run("level Alice 30", "Alice /mentor gui", "click Alice 14 RIGHT");
        // With 10 points the lower reward tier runs for Alice, and the 50-point tier does not.
        assertPrinted(out, "[Alice] You graduated", "[Bob] Alice graduated", "* server runs: give Alice diamond 1");
        assertNotPrinted(out, "diamond 5");
        // Alice keeps her 10 points after graduating, unlike liftconfirm, which resets them to 0.
        assertEquals("disciple: []\npoint: 10\n", read("Player/Alice.yml"));
        assertEquals("disciple: []\npoint: 0\n", read("Player/Bob.yml"));
    }

    @Test
    public void graduationRefusals() throws Exception {
        mentor();
        run("join Carl 30", "perm Carl SFmentorreloaded.use", "Carl /mentor gui", "Alice /mentor gui");
        assertPrinted(run("click Carl 14 RIGHT"), "[Carl] You have no master");
        // Alice still has level 5 here.
        assertPrinted(run("click Alice 14 RIGHT"), "[Alice] You must reach level 30 to graduate");
        assertPrinted(run("level Alice 30", "quit Bob", "click Alice 14 RIGHT"), "[Alice] Your master is not online");
        // At level 30 with Bob back online, her intimacy of 0 is too low.
        assertPrinted(run("join Bob 40", "click Alice 14 RIGHT"), "[Alice] Your intimacy is too low to graduate");
        // A left click on the paper prints nothing.
        assertEquals("", run("click Alice 14 LEFT"));
    }

    @Test
    public void rewardIsTheHighestTierReached() throws Exception {
        // The highest tier at or below the value is chosen: 9 gets none, 49 the lower tier, 50 the
        // higher one.
        assertEquals(Collections.emptyList(), Config.getReward(9));
        assertEquals(Arrays.asList("give %disciple% diamond 1"), Config.getReward(49));
        assertEquals(Arrays.asList("give %disciple% diamond 5", "give %master% diamond 5"), Config.getReward(50));
    }
}
