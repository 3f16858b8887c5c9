/*
 * Holds a replaceable message and shows it in a modal information dialog over the given parent,
 * always titled "Problem Solved!"; MainMenu also reuses one instance for its tutorial text.
 */
package scr;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MessageBox extends JFrame {

    private String message="This message is not meant to be here";

    MessageBox(){

    }

    MessageBox(String newMessage){
        message=newMessage;
    }

    void startMessageBox(JFrame parent){
        JOptionPane.showMessageDialog(parent,message,
                "Problem Solved!",JOptionPane.INFORMATION_MESSAGE);
    }
    void setMessage(String newMessage){
        message=newMessage;
    }
}
