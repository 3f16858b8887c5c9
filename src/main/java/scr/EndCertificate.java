/*
 * Builds a modal certificate window showing a congratulation, the player's name and lifetime
 * points over a background image, with a button that disposes it. The constructor only lays out
 * the dialog and leaves it hidden. startEndCert then shows it, which blocks until the dialog
 * closes because it is modal, and returns 1.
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

public class EndCertificate extends JDialog {

    private JDialog endCertUI = new JDialog();
    private final String IMAGE_LOC = "scr/All_Images/cert.png";

    EndCertificate(Actor player, JFrame mainUI) {
        endCertUI.setContentPane(new BackgroundImage(IMAGE_LOC));
        endCertUI.setTitle("This is the end cert");
        endCertUI.setLocationRelativeTo(mainUI);
        endCertUI.setModal(true);
        endCertUI.setVisible(false);
        endCertUI.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        endCertUI.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel congratz = new JLabel("Congradulations you have completed the game, you can now exit or continue playing.");
        JLabel playerName = new JLabel("Name: " + player.getName());
        // Total points are read once here, so the certificate shows the value at construction and
        // does not update.
        JLabel totalPoints = new JLabel("Total Points: " + player.getTotalPoints());

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        endCertUI.add(congratz, gbc);

        gbc.gridy = 2;
        endCertUI.add(playerName, gbc);

        gbc.gridy = 3;
        endCertUI.add(totalPoints, gbc);

        JButton conButton = new JButton("Click to Continue");
        gbc.gridx = 1;
        // GridBagLayout gives rows with no components no height, so the gap between 3 and 8 adds
        // no space; the anchor alone pushes the button to the cell's lower right.
        gbc.gridy = 8;
        gbc.anchor = GridBagConstraints.LAST_LINE_END;
        endCertUI.add(conButton, gbc);

        conButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                endCertUI.dispose();
            }
        });


        // A preferred size set before pack makes pack size the dialog to 600 by 600 instead of
        // fitting it to the labels.
        endCertUI.setPreferredSize(new Dimension(600, 600));
        endCertUI.pack();
    }

    public int startEndCert() {
        endCertUI.setVisible(true);
        // MainMenu stores this value in bossSelect, so returning 1 restarts the boss sequence at
        // the first boss.
        return 1;
    }
}
