/*
 * Runs the clicker game: builds the main window with its click button and labels, starts the
 * damage thread, and wires the click handlers that award points and start and end boss fights.
 * Progress lives in shared fields. bossSelect indexes allActors for bosses 1 to 5 and, minus one,
 * pointTillBoss and defeatMessage, while bossFight switches a click from scoring to attacking. A
 * boss appears once lifetime points reach its threshold, and beating it restores the player's
 * health from before the fight and advances bossSelect. Past boss 5, the end certificate shows
 * once, then startNextRound rescales the bosses for another pass.
 */
package scr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * this class is the main menu of the program and how the user can interact
 * with the game
 */
public class MainMenu extends JFrame {

    private final String PLAYER_IMAGE = "scr/All_Images/Ender 3.jpg";
    private final String BOSS_ONE_IMAGE = "scr/All_Images/Bed Not Level.jpg";
    private final String BOSS_TWO_IMAGE = "scr/All_Images/Clogged Nozzle.jpg";
    private final String BOSS_THREE_IMAGE = "scr/All_Images/Supports Failing.jpg";
    private final String BOSS_FOUR_IMAGE = "scr/All_Images/WrongSlice.png";
    private final String BOSS_FIVE_IMAGE = "scr/All_Images/New Printer.jpg";
    private final String BACKGROUND_IMAGE_LOC = "scr/All_Images/MainBackground.jpg";
    private int bossSelect = 1;
    /**
     * Lifetime point thresholds for bosses 1 to 5, read at bossSelect - 1; they are compared with
     * total points, not available points.
     */
    private double[] pointTillBoss = {20, 50, 148, 246, 630};
    private boolean bossFight = false;
    /**
     * Player health when the current boss appeared.
     */
    private double tempHealth = 0;
    /**
     * Set after the certificate has been shown once, so later passes skip it.
     */
    private boolean endGameContent = false;
    private boolean tutorialOn=true;
    private boolean upgradeOn=false;
    private boolean playerInfoOn=false;

    /**
     * Index 0 is the player; 1 to 5 are the bosses in fight order, matching bossSelect.
     */
    private Actor[] allActors = new Actor[6];
    /**
     * Entry i is shown when boss i + 1 is beaten.
     */
    private MessageBox[] defeatMessage = new MessageBox[5];

    MainMenu() {

        allActors[0] = new Actor("Empty Name", PLAYER_IMAGE, 10, 1);
        allActors[1] = new Actor("Bed Not Leveled", BOSS_ONE_IMAGE, 10, 1);
        allActors[2] = new Actor("Clogged Nozzle", BOSS_TWO_IMAGE, 20, 2);
        allActors[3] = new Actor("Failing Supports", BOSS_THREE_IMAGE, 40, 3);
        allActors[4] = new Actor("Incorrect Slicer Settings", BOSS_FOUR_IMAGE, 60, 4);
        allActors[5] = new Actor("New Printer Release", BOSS_FIVE_IMAGE, 100, 5);

        defeatMessage[0] = new MessageBox("You were able to tram the bed (leveling) using the four springs on the bottom.\n" +
                "A BLtouch would greatly speed this process up. But both are needed for a smooth first layer.");
        defeatMessage[1] = new MessageBox("You have unclogged the nozzle!\n" +
                "Be on the lookout for a nozzle that too close to the surface or slow extrusion rate, thats usually the cause.");
        defeatMessage[2] = new MessageBox("You have restarted the print but adding a brim support to help the structure stay planted on the bed surface.");
        defeatMessage[3] = new MessageBox("You have updated your slicer settings to the correct values.\n" +
                "These settings are very powerful but without practice can cause lots of problems.");
        defeatMessage[4] = new MessageBox("You have defeated the newest printer release!\n" +
                "With your knowledge of the mechanical structure and silcer settings any printer can be used effectivly.");
    }

    /**
     * Expects bossSelect to be 1 before rescaling. Boss health sits at 0 after defeat and
     * addHealth adds, so boss i returns with i * 100 (boss 5: 500). Damage doubles each round
     * (boss 1: 1, 2, 4). Player points reset so thresholds count from 0 again.
     */
    public void startNextRound(JFrame mainUI) {

        if (bossSelect == 1) {
            // Starts at 1 so the player at index 0 is left out and the player's damage is not
            // doubled.
            for (int i = 1; i < 6; ++i) {
                allActors[i].addHealth(i * 100);
                allActors[i].setDmg(2 * allActors[i].getDmg());
                allActors[0].resetPoints();
            }
        } else {
            // Any call with bossSelect other than 1 shows this notice, sets 1 and recurses once,
            // so the rescale above runs exactly once per call.
            JOptionPane.showMessageDialog(mainUI, "You have beaten all five bosses again!\n" +
                    "Everytime you continue all boss damage is doubled!\n" +
                    "Good Luck!", "Game Over", JOptionPane.INFORMATION_MESSAGE);
            bossSelect = 1;
            startNextRound(mainUI);
        }
    }

    /**
     * Each call builds a new window and starts a new damage thread, then blocks in the name prompt
     * and the tutorial dialog before the final pack.
     */
    public void startMenu() {

        JFrame mainUI = new JFrame("Ender 3 Clicker Game");
        mainUI.setPreferredSize(new Dimension(900, 900));
        mainUI.setContentPane(new BackgroundImage(BACKGROUND_IMAGE_LOC));
        mainUI.setDefaultCloseOperation(EXIT_ON_CLOSE);

        mainUI.setLayout(new GridBagLayout());
        // The window is shown before its components are added; the pack at the end lays them out.
        mainUI.setVisible(true);

        GridBagConstraints gbc = new GridBagConstraints();

        ImageIcon clickImage = new ImageIcon(allActors[0].getImageLoc());
        JButton clickButton = new JButton();

        clickButton.setIcon(clickImage);
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.gridheight = 3;
        mainUI.add(clickButton, gbc);

        JLabel bossHealth = new JLabel();
        bossHealth.setOpaque(true);
        bossHealth.setBackground(Color.WHITE);
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        mainUI.add(bossHealth, gbc);

        JLabel bossName = new JLabel();
        bossName.setOpaque(true);
        bossName.setBackground(Color.WHITE);
        gbc.gridx = 5;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        mainUI.add(bossName, gbc);

        JLabel playerInfo=new JLabel("Player Heath: "+allActors[0].getHealth()+
                " Player Damage: "+allActors[0].getDmg());
        playerInfo.setOpaque(true);
        playerInfo.setBackground(Color.WHITE);
        gbc.gridx = 3;
        gbc.gridy = 6;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        mainUI.add(playerInfo, gbc);
        playerInfo.setVisible(playerInfoOn);

        // The thread starts with boss damage 0, so until a fight sets a value it only refreshes
        // playerInfo.
        DamageThread damageThread = new DamageThread(allActors[0], playerInfo);
        damageThread.start();


        JLabel currentPoints = new JLabel("Available Points: ");
        currentPoints.setOpaque(true);
        currentPoints.setBackground(Color.WHITE);
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        mainUI.add(currentPoints, gbc);

        clickButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // bossSelect goes above 5 only after boss 5 falls. On the first pass the
                // certificate blocks until closed and its return value sets bossSelect to 1, so
                // startNextRound rescales at once. On later passes the certificate is skipped, and
                // startNextRound shows its notice and sets bossSelect back to 1 itself.
                if (bossSelect > 5) {
                    if(!endGameContent) {
                        EndCertificate endCert = new EndCertificate(allActors[0], mainUI);
                        bossSelect = endCert.startEndCert();
                        endGameContent=true;
                    }
                    startNextRound(mainUI);
                }
                // A scoring click adds the per-click amount, so at 0.5 the first threshold of 20
                // takes 40 clicks; after 3 clicks the label reads 20 - 1.5 = 18.5.
                if (!bossFight) {
                    allActors[0].addCurPoints(allActors[0].getPPC());
                    currentPoints.setText("Available Points: " + allActors[0].getCurPoints());
                    bossName.setText("Points Until Next Boss: " + (pointTillBoss[bossSelect - 1] - allActors[0].getTotalPoints()));
                }
                // Checked right after scoring, so the click that reaches the threshold also starts
                // the fight: total 20 with bossSelect 1 opens boss 1.
                if (allActors[0].getTotalPoints() >= pointTillBoss[bossSelect - 1] && !bossFight) {
                    tempHealth = allActors[0].getHealth();
                    bossFight = true;
                    JOptionPane.showMessageDialog(mainUI, "An issue has appeared! Solve the problem before you take to much damage",
                            allActors[bossSelect].getName(), JOptionPane.WARNING_MESSAGE);

                    ImageIcon bossImage = new ImageIcon(allActors[bossSelect].getImageLoc());
                    clickButton.setIcon(bossImage);

                    bossHealth.setText("Boss Health: " + allActors[bossSelect].getHealth());
                    bossName.setText("Boss Name: " + allActors[bossSelect].getName());
                    // From now on the damage thread hits the player with this boss's damage every
                    // two seconds.
                    damageThread.setBossDmg(allActors[bossSelect].getDmg());
                } else if (bossFight) {
                    allActors[bossSelect].addHealth(-allActors[0].getDmg());

                    bossHealth.setText("Boss Health: " + allActors[bossSelect].getHealth());

                    if (allActors[bossSelect].getHealth() <= 0) {
                        // Damage is zeroed before the modal defeat message blocks, so the thread
                        // stops hurting the player while it is open.
                        damageThread.setBossDmg(0);
                        defeatMessage[bossSelect - 1].startMessageBox(mainUI);
                        clickButton.setIcon(clickImage);
                        bossHealth.setText("");
                        bossName.setText("");
                        bossFight = false;
                        // Moving past 5 sends the next click into the end-game branch above, which
                        // resets bossSelect before any threshold lookup.
                        bossSelect += 1;
                        // Passing the difference to addHealth restores the saved value: 10
                        // saved, 7 now, adds 3.
                        allActors[0].addHealth(tempHealth-allActors[0].getHealth());
                    }
                }
            }
        });

        String playerName = "";

        // Cancelling returns null and an empty entry returns an empty string; both prompt again,
        // so play cannot start without a name.
        while (playerName == null || playerName.isEmpty()) {
            playerName = JOptionPane.showInputDialog(mainUI, "Please enter your name",
                    "Welcome to Ender 3 Clicker Game", JOptionPane.QUESTION_MESSAGE);
        }
        allActors[0].setName(playerName);
        UpgradeBox upgradeBox = new UpgradeBox(mainUI, allActors[0]);

        JButton upgradeButton = new JButton("Upgrades");
        gbc.gridx = 8;
        gbc.gridy = 6;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        mainUI.add(upgradeButton, gbc);

        upgradeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                upgradeBox.setUpVis(true);
            }
        });
        // Hidden until the tutorial shows it at 10 total points.
        upgradeButton.setVisible(upgradeOn);

        // Refreshes the player label whenever the window becomes active again, for example after a
        // dialog closes.
        mainUI.addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                playerInfo.setText("Player Heath: "+allActors[0].getHealth()+
                        " Player Damage: "+allActors[0].getDmg());
            }
        });

        MessageBox tutorialMessage=new MessageBox("Your objective is to create 3D prints for points, one 3D print equals half a point,\n" +
                "create your first print by clicking on the Ender 3 in the center of the screen,\n" +
                "your points are displayed in the bottom left corner");
        // Modal, so input to the main window waits until this dialog is closed.
        tutorialMessage.startMessageBox(mainUI);

        // A second, separate listener on the click button that runs the tutorial steps while
        // tutorialOn is set.
        clickButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(tutorialOn) {
                    // An exact comparison on a double: it holds only when the total equals 10, for
                    // example after 20 clicks at 0.5 each.
                    if (allActors[0].getTotalPoints() == 10) {
                        tutorialMessage.setMessage("You can now purchase upgrades using the upgrade tab in the bottom right corner.\n" +
                                "Each upgrade will cost points");
                        upgradeOn=true;
                        upgradeButton.setVisible(upgradeOn);
                        tutorialMessage.startMessageBox(mainUI);
                    }
                    else if(allActors[0].getTotalPoints() >= 15){
                        tutorialMessage.setMessage("The first boss is about to appear, you must click on them to defeat the problem\n" +
                                "Beware you have your own health and\n" +
                                "bosses attack every two seconds. Good Luck!");
                        playerInfoOn=true;
                        playerInfo.setVisible(playerInfoOn);
                        tutorialOn=false;
                        tutorialMessage.startMessageBox(mainUI);
                    }
                }
            }
        });
        // Lays out every component that was added after the window became visible.
        mainUI.pack();
    }
}
