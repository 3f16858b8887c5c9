/*
 * Runs a background loop that takes the current boss damage off the player's health every two
 * seconds. After each hit it pushes the new health and damage into a label on the Swing event
 * thread. The event thread sets the boss damage, so the field is volatile; while it is 0, each
 * pass only refreshes the label. When health reaches 0 the loop ends and queues a modal game-over
 * dialog.
 */
package scr;

import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class DamageThread extends Thread {

    private Actor player;
    private volatile double bossDmg = 0;
    private JLabel playerInfo;

    DamageThread(Actor newPlayer, JLabel newPlayerInfo) {
        player = newPlayer;
        playerInfo = newPlayerInfo;
    }

    void setBossDmg(double newDmg) {
        bossDmg = newDmg;
    }

    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {

                player.addHealth(-bossDmg);
                SwingUtilities.invokeLater(() -> playerInfo.setText("Player Health: " + player.getHealth() + " Player Damage: " + player.getDmg()));
                if (player.getHealth() <= 0) {
                    // The dialog is queued so that it is built on the event thread, and the loop
                    // stops, so no more damage or dialogs follow.
                    SwingUtilities.invokeLater(() -> startGameOver());
                    break;
                }
                sleep(2000);
            }

        } catch (InterruptedException e) {
            // An interrupt during the sleep ends the thread, and no damage is applied after it.
            System.out.println("There was an exception in sleeping, the damage thread will not work");
        }
    }
    public void startGameOver(){
        JDialog gameOver=new JDialog();
        gameOver.setModal(true);
        gameOver.setSize(300,300);
        gameOver.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        JLabel deadMessage=new JLabel("You Have Lost! Reload the game and try again.");
        gameOver.add(deadMessage);
        gameOver.setLayout(new FlowLayout());
        gameOver.pack();
        gameOver.setVisible(true);
    }
}
