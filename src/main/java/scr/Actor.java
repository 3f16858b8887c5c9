/*
 * Holds one combatant's changing state: name, image path, health, damage, spendable and lifetime
 * points, and the amount earned per click. The menu's click handlers and the damage thread share
 * the same player object. Only the health methods are synchronized, because the damage thread
 * lowers player health while the Swing event thread reads and restores it.
 */
package scr;

/**
 * this class contain actor atributes
 */
public class Actor {

    private String name = "Name was not set";
    private String imageLoc = "Image location was not set";
    private double health = 0;
    private double dmg = 0;
    private double currentPoints = 0;
    private double totalPoints = 0;
    /**
     * MainMenu adds this to the player's points on each scoring click, so at 0.5 two clicks earn
     * one point.
     */
    private double ppc = 0.5;

    Actor() {

    }

    Actor(String newName, String newImageLoc, int newHealth, int newDmg) {
        name = newName;
        imageLoc = newImageLoc;
        health = newHealth;
        dmg = newDmg;
    }

    String getImageLoc() {
        return imageLoc;
    }

    String getName() {
        return name;
    }

    synchronized double getHealth() {
        return health;
    }

    double getDmg() {
        return dmg;
    }

    double getCurPoints() {
        return currentPoints;
    }

    double getTotalPoints() {
        return totalPoints;
    }

    double getPPC() {
        return ppc;
    }

    /**
     * Clamps at 0, so a killing hit leaves exactly 0, which the <= 0 checks elsewhere test; there
     * is no upper bound.
     */
    synchronized void addHealth(double amount) {
        health += amount;
        if (health < 0) {
            health = 0;
        }
    }

    void setDmg(double newDmg) {
        dmg = newDmg;
    }

    void addCurPoints(double points) {
        // Only gains reach the lifetime total: a negative amount lowers currentPoints but leaves
        // totalPoints, which the boss thresholds read, unchanged.
        if (currentPoints + points > currentPoints) {
            totalPoints += points;
        }
        currentPoints += points;
    }
    void resetPoints(){
        currentPoints=0;
        totalPoints=0;
    }

    void setName(String newName) {
        name = newName;
    }

    void addPPC(double addTo) {
        ppc += addTo;
    }

    @Override
    public String toString() {
        return "This is the actors name:" + name;
    }
}
