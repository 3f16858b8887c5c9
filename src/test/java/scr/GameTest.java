/*
 * Drives the real game through its Swing windows. Main.main runs on a separate thread, while the
 * test thread finds the showing dialog or frame through Window.getWindows, fills in fields and
 * presses buttons on the event thread. Helpers find components by a recursive search on text, and
 * pressUntil clicks the printer and answers each message until the expected one appears. start()
 * must run before any helper that uses mainUI or printer. After each test, closeGame interrupts
 * leftover DamageThread instances and disposes every window, so the next test finds only its own
 * windows.
 */
package scr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Plays the game through its windows: started as Main starts it, dialogs answered, buttons pressed
 * and labels read.
 */
class GameTest {

    private JFrame mainUI;
    private JButton printer;

    @Test
    void namePromptAsksAgainUntilANameIsGiven() throws Exception {
        // The name prompt is modal and blocks the thread that shows it, so the game runs on its
        // own thread while this thread answers the prompt.
        Thread game = new Thread(() -> Main.main(new String[0]));
        game.start();
        // OK on an empty field and Cancel are both answered with the same prompt again.
        assertTrue(answer("OK").contains("Please enter your name"));
        assertTrue(answer("Cancel").contains("Please enter your name"));
        type("Ann");
        assertTrue(answer("OK").contains("Please enter your name"));
        assertTrue(answer("OK").contains("Your objective is to create 3D prints"));
        // Main.main returns only after the tutorial message is answered, so the frame is showing
        // by the time join() returns.
        game.join();
        assertTrue(showing(JFrame.class).getContentPane() instanceof BackgroundImage);
    }

    @Test
    void closingTheMainWindowEndsTheGame() throws Exception {
        // Runs GameTest.main in a child JVM with this JVM's java binary and classpath, so that
        // ending the game process does not end the test run. The child must exit by itself within
        // 30 seconds with status 0.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), GameTest.class.getName()).inheritIO().start();
        try {
            assertTrue(game.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, game.exitValue());
        } finally {
            // Kills a child that is hung, and has no effect on one that has already exited.
            game.destroyForcibly();
        }
    }

    /** Run as its own program by the test above: starts the game and closes its main window. */
    public static void main(String[] args) throws Exception {
        GameTest player = new GameTest();
        player.start();
        // Sends WINDOW_CLOSING, the same event that a user closing the window produces.
        close(player.mainUI);
    }

    @Test
    void eachPressAddsThePointsPerClick() throws Exception {
        start();
        // Two presses give 1.0, so each press is worth 0.5 at the start, and 20 - 1 = 19 points
        // remain until the boss.
        click(printer);
        click(printer);
        assertEquals("Available Points: 1.0", label(mainUI, "Available Points"));
        assertEquals("Points Until Next Boss: 19.0", label(mainUI, "Points Until"));
    }

    @Test
    void tutorialShowsUpgradesAtTenAndThePlayerAtFifteen() throws Exception {
        start();
        JButton upgrades = button(mainUI, "Upgrades");
        // Found before the tutorial reveals it, because this label must be shown as hidden first.
        JLabel playerInfo = all(mainUI, JLabel.class).stream()
                .filter(l -> l.getText().contains("Player Damage")).findFirst().get();
        assertFalse(upgrades.isVisible());
        // The message arrives with 10.5 points, which is 21 presses at 0.5 each.
        pressUntil("You can now purchase upgrades");
        assertEquals("Available Points: 10.5", label(mainUI, "Available Points"));
        assertTrue(upgrades.isVisible());
        assertFalse(playerInfo.isVisible());
        pressUntil("The first boss is about to appear");
        assertEquals("Available Points: 15.5", label(mainUI, "Available Points"));
        assertTrue(playerInfo.isVisible());
    }

    @Test
    void damageUpgradeSpendsPointsAndAShortPurchaseIsRefused() throws Exception {
        start();
        pressUntil("You can now purchase upgrades");
        click(button(mainUI, "Upgrades"));
        JDialog shop = dialog();
        assertEquals("Available Points: 10.5", label(shop, "Points"));
        click(button(shop, "Damage"));
        // 10.5 - 10 leaves 0.5, and the second press is refused with the shortfall shown.
        assertEquals("Available Points: 0.5", label(shop, "Points"));
        click(button(shop, "Damage"));
        assertEquals("Not enough points: 0.5 of 10.0", label(shop, "Not enough"));
        close(shop);
        // Read by polling: health 10.0 and damage 2.0 after one Damage upgrade.
        waitFor(() -> label(mainUI, "Player Damage").endsWith(": 10.0 Player Damage: 2.0"));
        click(printer);
        // 0.5 + 0.5 = 1.0 available, but 9.0 remains until the boss: 10.5 + 0.5 = 11 points
        // earned, and 20 - 11 = 9. The countdown follows earned points, not spent ones.
        assertEquals("Available Points: 1.0", label(mainUI, "Available Points"));
        assertEquals("Points Until Next Boss: 9.0", label(mainUI, "Points Until"));
        pressUntil("Bed Not Leveled");
        click(printer);
        // With damage 2, the boss drops from 10 to 8.
        assertEquals("Boss Health: 8.0", label(mainUI, "Boss Health"));
    }

    @Test
    void healthAndPointsPerClickUpgrades() throws Exception {
        start();
        pressUntil("The first boss is about to appear");
        // One Health upgrade raises health from 10 to 15.
        buy("Health", 1);
        waitFor(() -> label(mainUI, "Player Damage").endsWith(": 15.0 Player Damage: 1.0"));
        pressUntil("Bed Not Leveled");
        buy("Points Per Click", 1);
        pressUntil("You were able to tram the bed");
        click(printer);
        assertEquals("Available Points: 1.0", label(mainUI, "Available Points"));
    }

    @Test
    void firstBossComesAtTwentyPointsAndFalls() throws Exception {
        start();
        pressUntil("Bed Not Leveled");
        // True only if the image loaded (width > 0) and came from a file of that name.
        assertTrue(printerShows("Bed Not Level.jpg"));
        assertEquals("Boss Health: 10.0", label(mainUI, "Boss Health"));
        click(printer);
        assertEquals("Boss Health: 9.0", label(mainUI, "Boss Health"));
        // The player's health falls from 10 to 9 during the fight without any press, so it is
        // polled.
        waitFor(() -> label(mainUI, "Player Damage").contains(": 9.0 Player Damage"));
        pressUntil("You were able to tram the bed");
        assertTrue(printerShows("Ender 3.jpg"));
        waitFor(() -> label(mainUI, "Player Damage").contains(": 10.0 Player Damage"));
        click(printer);
        // After the first boss, the countdown reads 29.5.
        assertEquals("Points Until Next Boss: 29.5", label(mainUI, "Points Until"));
    }

    @Test
    void bossDamageEndsTheGameInAModalDialog() throws Exception {
        start();
        pressUntil("Bed Not Leveled");
        // A real mouse click is used, unlike doClick, so that the later press must pass through
        // the modal dialog's input blocking. Auto-wait makes each robot action wait until the
        // event queue is idle.
        Robot robot = new Robot();
        robot.setAutoWaitForIdle(true);
        Point at = printer.getLocationOnScreen();
        robot.mouseMove(at.x + printer.getWidth() / 2, at.y + printer.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        waitFor(() -> label(mainUI, "Boss Health").equals("Boss Health: 9.0"));
        waitFor(() -> label(mainUI, "Player Damage").contains(": 9.0 Player Damage"));
        JDialog lost = dialog();
        assertEquals("You Have Lost! Reload the game and try again.", label(lost, "You Have Lost"));
        // Pressed while the loss dialog is open, this must not reach the printer; the half-second
        // sleep gives a press that got through time to show in the boss's health.
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Thread.sleep(500);
        assertEquals("Boss Health: 9.0", label(mainUI, "Boss Health"));
    }

    @Test
    void certificateFollowsTheFifthBoss() throws Exception {
        start();
        beatFirstRound();
        click(printer);
        JDialog cert = dialog();
        assertEquals("Name: Ann", label(cert, "Name"));
        // 630.0 points are earned over the five bosses.
        assertEquals("Total Points: 630.0", label(cert, "Total Points"));
        click(button(cert, "Click to Continue"));
        assertFalse(cert.isShowing());
    }

    @Test
    void bossesComeBackHarderEveryRound() throws Exception {
        start();
        beatFirstRound();
        // 45 Damage upgrades at 10 each spend 450 points.
        buy("Damage", 45);
        buy("Health", 4);
        click(printer);
        click(button(dialog(), "Click to Continue"));
        assertEquals("Points Until Next Boss: 19.5", label(mainUI, "Points Until"));
        pressUntil("Bed Not Leveled");
        // The first boss of the second round has 100 health, against 10 in the first round.
        assertEquals("Boss Health: 100.0", label(mainUI, "Boss Health"));
        waitFor(() -> label(mainUI, "Player Damage").contains(": 28.0 Player Damage"));
        pressUntil("You have beaten all five bosses again!");
        assertEquals("Points Until Next Boss: 19.5", label(mainUI, "Points Until"));
    }

    @Test
    void actorHealthStopsAtZeroAndSpendingKeepsTheLifetimeTotal() {
        Actor actor = new Actor("Player", "", 10, 1);
        actor.addHealth(-15);
        assertEquals(0, actor.getHealth());
        actor.addCurPoints(5);
        actor.addCurPoints(-3);
        assertEquals(2, actor.getCurPoints());
        assertEquals(5, actor.getTotalPoints());
    }

    @AfterEach
    void closeGame() throws Exception {
        // DamageThread instances left by a test would keep acting on the game during later tests,
        // so each one is interrupted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DamageThread) {
                thread.interrupt();
            }
        }
        // Disposed on the event thread, so that showing() in the next test cannot return a stale
        // window.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /** Starts the game as Main does, gives the name Ann and reads the first tutorial message. */
    private void start() throws Exception {
        Thread game = new Thread(() -> Main.main(new String[0]));
        game.start();
        type("Ann");
        answer("OK");
        answer("OK");
        game.join();
        mainUI = showing(JFrame.class);
        // The printer is taken as the first button in the frame that has an icon.
        printer = all(mainUI, JButton.class).stream().filter(b -> b.getIcon() != null).findFirst().get();
    }

    /** Beats the five bosses, with damage bought after the second one to keep the fights short. */
    private void beatFirstRound() throws Exception {
        pressUntil("You have unclogged the nozzle!");
        buy("Damage", 4);
        pressUntil("You have defeated the newest printer release!");
    }

    /** Presses the printer, answering each message, until a message says the given text. */
    private void pressUntil(String text) throws Exception {
        // Capped at 3000 presses; the test then fails, instead of looping forever, if the message
        // never comes.
        for (int i = 0; i < 3000; i++) {
            click(printer);
            // Not every press opens a message, so the check runs only when a dialog is showing.
            if (showing(JDialog.class) != null && answer("OK").contains(text)) {
                return;
            }
        }
        fail(text + " never showed");
    }

    /** Whether the printer button shows the image file of that name, found and loaded. */
    private boolean printerShows(String image) {
        ImageIcon icon = (ImageIcon) printer.getIcon();
        // The description of an icon built from a file is its path, hence the suffix check.
        return icon.getIconWidth() > 0 && icon.getDescription().endsWith("/" + image);
    }

    private void buy(String upgrade, int times) throws Exception {
        click(button(mainUI, "Upgrades"));
        JDialog shop = dialog();
        for (int i = 0; i < times; i++) {
            click(button(shop, upgrade));
        }
        close(shop);
    }

    /** Clicks, then returns once the click is handled or has opened a modal dialog. */
    private static void click(AbstractButton button) throws Exception {
        // doClick on a button that opens a modal dialog would block invokeAndWait until the dialog
        // closed. Posting the click and then waiting for an empty task returns once the handler
        // finishes, or once the modal dialog's own event loop runs that empty task.
        SwingUtilities.invokeLater(() -> button.doClick(0));
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void close(Window window) throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    private static void type(String text) throws Exception {
        // The name prompt holds a single text field.
        JTextField field = all(dialog(), JTextField.class).get(0);
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    /** Waits for a message, presses its button and returns its title and message. */
    private static String answer(String buttonText) throws Exception {
        JDialog message = dialog();
        // The title and the message are joined with a space, so callers can match either of them.
        String said = message.getTitle() + " " + all(message, JOptionPane.class).get(0).getMessage();
        click(button(message, buttonText));
        return said;
    }

    private static JDialog dialog() throws Exception {
        waitFor(() -> showing(JDialog.class) != null);
        return showing(JDialog.class);
    }

    private static <T extends Window> T showing(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return type.cast(window);
            }
        }
        return null;
    }

    private static JButton button(Container in, String text) {
        return all(in, JButton.class).stream().filter(b -> b.getText().startsWith(text)).findFirst().get();
    }

    private static String label(Container in, String part) {
        // Returns an empty string when no label matches, so a waitFor condition reads false
        // instead of throwing.
        return all(in, JLabel.class).stream().map(JLabel::getText).filter(t -> t.contains(part)).findFirst().orElse("");
    }

    /**
     * Depth-first search through nested containers, so components inside panels and option panes
     * are found.
     */
    private static <T> List<T> all(Container in, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls at most 1500 times, 20 ms apart, which is about 30 seconds.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        // Fails the test if the condition is still false once the polling stops.
        assertTrue(condition.getAsBoolean());
    }
}
