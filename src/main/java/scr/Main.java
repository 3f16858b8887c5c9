package scr;

/**
 * Starts the game.
 */
public class Main {

    public static void main(String[] args) {
        new MainMenu().startMenu();
    }
}
