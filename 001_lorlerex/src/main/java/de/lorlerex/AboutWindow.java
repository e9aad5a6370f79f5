/*
 * Builds a fixed-size, always-on-top frame with hand-placed parts: a centred logo icon, a red HTML
 * title pane, a second HTML text pane and a Close button. display() creates one instance lazily
 * and keeps it in the static obj field, so later calls show that same frame again instead of
 * building a new one.
 */
package de.lorlerex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AboutWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	
	private static final Color background = new Color(46, 49, 146);
	private static final Font font = new Font("Sans", Font.PLAIN, 8);
	
	public static boolean isOpened = false;
	public static AboutWindow obj;
	
	public AboutWindow() {
		
		try {
			// Setting the Metal look and feel changes the UIManager default for the whole
			// application, not just this frame; a failure is only printed and the frame is built
			// with whatever look and feel was active.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (UnsupportedLookAndFeelException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		
		setResizable(false);
		setAlwaysOnTop(true);
		getContentPane().setBackground(background);
		setSize(332, 398);
		setLocationRelativeTo(null);
		// With a null layout every child needs explicit bounds; the ones below stack logo, title,
		// text and button inside the 332 by 398 frame.
		getContentPane().setLayout(null);
		
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Close only hides the frame, so the instance in obj survives and display() can
				// show it again.
				setVisible(false);

			}
		});
		btnClose.setBounds(131, 341, 79, 29);
		getContentPane().add(btnClose);
		
		JEditorPane Title = new JEditorPane();
		Title.setForeground(Color.WHITE);
		Title.setMargin(new Insets(5, 5, 5, 5));
		Title.setBackground(Color.RED);
		Title.setEditable(false);
		Title.setContentType("text/html");
		Title.setText("<html><body style='color: WHITE;'><h2>MicroBrowser</h2><br>Version 2, Revision 2</body></html>");
		Title.setFont(font);
		Title.setBounds(6, 154, 320, 81);
		getContentPane().add(Title);
		
		JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);
		editorPane.setMargin(new Insets(5, 5, 5, 5));
		editorPane.setContentType("text/html");
		editorPane.setText("<html><body>&copy; 2019 Jane Doe<br><br>sample-site.example</body></html>");
		editorPane.setBounds(6, 247, 320, 55);
		editorPane.setFont(font);
		getContentPane().add(editorPane);
		
		JLabel Logo = new JLabel("");
		Logo.setHorizontalAlignment(SwingConstants.CENTER);
		Logo.setBounds(6, 6, 320, 136);
		// The icon is read when the frame is built, so Sprite.loadSprites must already have run or
		// the field is still null.
		Logo.setIcon(Sprite.world_big);
		getContentPane().add(Logo);
	}
	
	public static void display() {
		// Only the first call constructs the frame; every later call reuses obj.
		if (obj == null) obj = new AboutWindow();
		obj.setVisible(true);
	}

}
