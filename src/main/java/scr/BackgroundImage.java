package scr;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints its image over its whole area, behind the components added to it.
 */
public class BackgroundImage extends JPanel {

    private Image image;

    BackgroundImage(String imageLoc) {
        image = new ImageIcon(imageLoc).getImage();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
    }
}
