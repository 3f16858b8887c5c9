/*
 * Sells upgrades from a modal dialog that holds a status label above three buttons in one
 * GridBagLayout column. Each button handler first calls buy(), which checks the player's current
 * points against PRICE, deducts PRICE when they suffice and rewrites the label. The handler
 * applies its upgrade to the shared Actor only when buy() returns true. setUpVis refreshes the
 * label and centres the dialog on the main frame before showing it.
 */
package scr;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The upgrade window: spends available points on points per click, damage or health. Every
 * upgrade costs the same fixed price.
 */
public class UpgradeBox {

    /**
     * A double, so the text shows it as "10.0", as in "Not enough points: 0.5 of 10.0".
     */
    private final double PRICE = 10;
    private JDialog upgradeUI = new JDialog();
    private JFrame mainUI;
    private Actor player;
    private JLabel availablePoints = new JLabel();

    UpgradeBox(JFrame newMainUI, Actor newPlayer) {
        mainUI = newMainUI;
        player = newPlayer;
        upgradeUI.setTitle("Upgrades");
        // Because the dialog is modal, setVisible(true) does not return to its caller until the
        // dialog is closed.
        upgradeUI.setModal(true);
        upgradeUI.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // gridx stays 1 throughout, and gridy rises from 1 to 4, which stacks the label and
        // buttons in one column.
        gbc.gridx = 1;
        gbc.gridy = 1;
        upgradeUI.add(availablePoints, gbc);

        JButton ppcButton = new JButton("Points Per Click +0.5 (Cost: " + PRICE + " points)");
        gbc.gridy = 2;
        upgradeUI.add(ppcButton, gbc);
        ppcButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A refused purchase returns false before anything is deducted, so the player is
                // left unchanged.
                if (buy()) {
                    player.addPPC(0.5);
                }
            }
        });

        JButton dmgButton = new JButton("Damage +1 (Cost: " + PRICE + " points)");
        gbc.gridy = 3;
        upgradeUI.add(dmgButton, gbc);
        dmgButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (buy()) {
                    player.setDmg(player.getDmg() + 1);
                }
            }
        });

        JButton healthButton = new JButton("Health +5 (Cost: " + PRICE + " points)");
        gbc.gridy = 4;
        upgradeUI.add(healthButton, gbc);
        healthButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (buy()) {
                    player.addHealth(5);
                }
            }
        });

        // Set before pack() so that pack() sizes the dialog to 450 by 250.
        upgradeUI.setPreferredSize(new Dimension(450, 250));
        upgradeUI.pack();
    }

    /**
     * Pays the price when the available points cover it; otherwise says so and changes nothing.
     */
    private boolean buy() {
        // Example: 9.5 points is less than 10, so the purchase is refused, while exactly 10.0
        // passes.
        if (player.getCurPoints() < PRICE) {
            availablePoints.setText("Not enough points: " + player.getCurPoints() + " of " + PRICE);
            return false;
        }
        // A negative amount spends points; 10.5 becomes 0.5.
        player.addCurPoints(-PRICE);
        availablePoints.setText("Available Points: " + player.getCurPoints());
        return true;
    }

    /**
     * The window is modal, so showing it blocks until the player closes it.
     */
    void setUpVis(boolean visible) {
        // Points change in the main window between openings, so the label is rewritten each time
        // the dialog is shown.
        availablePoints.setText("Available Points: " + player.getCurPoints());
        upgradeUI.setLocationRelativeTo(mainUI);
        upgradeUI.setVisible(visible);
    }
}
