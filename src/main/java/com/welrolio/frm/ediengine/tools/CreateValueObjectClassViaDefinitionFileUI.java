/*
 * Swing panel that turns a definition file into generated value-object source files. A text field
 * holds the file path, and the embedded file chooser fills that field when a file is approved. The
 * button passes the path to ValueObjectCodeGenerator and writes the generated code into the
 * definition file's folder, then points the chooser there. Errors from generating or writing are
 * logged at SEVERE and are not shown in the panel. main opens the panel alone in a frame on the
 * event dispatch thread.
 */
package com.welrolio.frm.ediengine.tools;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class CreateValueObjectClassViaDefinitionFileUI extends JPanel {

    /**
     * Creates new form CreateValueObjectClassViaDefinitionFileUI
     */
    public CreateValueObjectClassViaDefinitionFileUI() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jTextField1 = new JTextField();
        jFileChooser1 = new JFileChooser();
        jButton2 = new JButton();

        jFileChooser1.setEnabled(false);
        // The embedded chooser fires APPROVE_SELECTION or CANCEL_SELECTION here when its own
        // approve or cancel button is pressed.
        jFileChooser1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFileChooser1ActionPerformed(evt);
            }
        });
        jFileChooser1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jFileChooser1FocusGained(evt);
            }
        });

        // The caption reads "create class".
        jButton2.setText("创建类");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, a row holding the text field (fixed at 372 pixels) and the button sits
        // above the chooser. The chooser starts 443 wide and can grow without limit, and a
        // container gap closes the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jTextField1,
                                                        GroupLayout.PREFERRED_SIZE, 372,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton2))
                                        .addComponent(jFileChooser1, GroupLayout.DEFAULT_SIZE, 443,
                                                Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertically, the 22-pixel text field and the button share a baseline, and the chooser
        // below them takes any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 22,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jFileChooser1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addContainerGap())
        );
    }// </editor-fold>

    private void jButton2ActionPerformed(ActionEvent evt) {
        try {

            String abosoluteFile = jTextField1.getText();
            // The folder of the file; a name without a folder stands in the working directory.
            String abosolutePath = new File(abosoluteFile).getAbsoluteFile().getParent();
            // Generates classes from the definition file named in the field and writes them into
            // that file's folder; for example, /data/defs/order.txt produces output in /data/defs.
            ValueObjectCodeGenerator.writeToFiles(ValueObjectCodeGenerator.generateValueObjectClassCodeWithAbsoluteFileName(jTextField1.getText()), abosolutePath);
            // Given a file rather than a folder, JFileChooser shows that file's parent folder.
            jFileChooser1.setCurrentDirectory(new File(abosoluteFile));


        } catch (Exception ex) {
            // Any failure in generating or writing is only logged; the chooser's folder then stays
            // unchanged because the step above is skipped.
            Logger.getLogger(CreateValueObjectClassViaDefinitionFileUI.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }

    private void jFileChooser1FocusGained(FocusEvent evt) {
    }

    private void jFileChooser1ActionPerformed(ActionEvent evt) {
        // cancelling the chooser keeps the text field as it is
        if (!JFileChooser.APPROVE_SELECTION.equals(evt.getActionCommand())) {
            return;
        }
        // The absolute path goes into the field, where the button later reads it.
        String fileName = jFileChooser1.getSelectedFile().getAbsolutePath();
        jTextField1.setText(fileName);


    }


    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                // Closing the frame ends the whole JVM.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(new CreateValueObjectClassViaDefinitionFileUI());
                // Sizes the frame to the preferred sizes set by the group layout.
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private JButton jButton2;
    private JFileChooser jFileChooser1;
    private JTextField jTextField1;
    // End of variables declaration
}
