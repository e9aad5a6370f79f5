/*
 * Builds one top-level browser frame with a menu bar and a tabbed pane of Tab panels, placed by
 * hand and stretched on resize. The File menu opens the about window, asks Main for another frame,
 * adds or closes tabs, and quits. Closing the frame and choosing Quit both run Destroy, which
 * takes the frame out of the shared Main.windows list and ends the process once that list is
 * empty. Each tab's title follows the title of the page its editor pane shows.
 */
package de.lorlerex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

public class Window extends JFrame {

	private static final long serialVersionUID = 1L;
	
	Window window = this;
	
	private JMenuBar menuBar;
	private JTabbedPane tabbedPane;
	
	public Window() {
		// Closing is left to the windowClosing listener below, so Destroy can update Main.windows
		// before the frame goes away.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 640, 480);
		getContentPane().setLayout(null);
		
		menuBar = new JMenuBar();
		menuBar.setBounds(0, 0, getWidth(), 23);
		getContentPane().add(menuBar);
		
		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);
		
		JMenuItem mntmNewWindow = new JMenuItem("New Window");
		mntmNewWindow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				Main.addWindow();
				
			}
		});
		
		JMenuItem mntmAbout = new JMenuItem("About");
		mntmAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				if (!AboutWindow.isOpened) AboutWindow.display();
				
			}
		});
		mnFile.add(mntmAbout);
		
		JSeparator separator_2 = new JSeparator();
		mnFile.add(separator_2);
		mnFile.add(mntmNewWindow);
		
		JMenuItem mntmNewTab = new JMenuItem("New Tab");
		mntmNewTab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				addTab(false);
				
			}
		});
		
		JSeparator separator_1 = new JSeparator();
		mnFile.add(separator_1);
		mnFile.add(mntmNewTab);
		
		JMenuItem mntmCloseTab = new JMenuItem("Close Tab");
		mnFile.add(mntmCloseTab);
		
		JSeparator separator = new JSeparator();
		mnFile.add(separator);
		
		JMenuItem mntmQuit = new JMenuItem("Quit");
		mntmQuit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				Destroy();
				
			}
		});
		mnFile.add(mntmQuit);
		
		tabbedPane = new JTabbedPane();
		tabbedPane.setBounds(6, 26, 438, 246);
		addTab(false);
		getContentPane().add(tabbedPane);
		
		
		setVisible(true);
		
		// Centring after the frame is shown replaces the 100,100 origin from setBounds.
		setLocationRelativeTo(null);
		
		mntmCloseTab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// With only one tab left the item does nothing, so a frame always keeps at least
				// one tab.
				if (tabbedPane.getComponentCount() > 1)
					tabbedPane.remove(tabbedPane.getSelectedIndex());
				
			}
		});
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Destroy();
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizeComponents();
			}
		});
	}
	
	final void resizeComponents() {
		menuBar.setBounds(0, 0, getWidth(), 23);
		// The tabbed pane sits 26 pixels down, below the 23-pixel menu bar, with 6-pixel side
		// margins.
		tabbedPane.setBounds(6, 26, getWidth()-12, getHeight()-52);
	}
	
	void Destroy() {
		Main.windows.remove(this);
		this.setVisible(false);
		this.dispose();
		// The process ends only with the last frame: with two frames open, closing one leaves a
		// size of 1 and the other keeps running.
		if (Main.windows.size() == 0)
			System.exit(0);
	}
	
	/**
	 * Appends a new Tab, which starts loading its start page in its own constructor, and keeps
	 * that tab's title in step with each page change.
	 */
	void addTab(final boolean firstrun) {
		final Tab tab = new Tab();
		tabbedPane.add(tab);
		tab.editorPane.addPropertyChangeListener("page", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The title is the loaded document's "title" property; a missing or empty one
				// becomes "(no Title)".
				String title = (String) tab.editorPane.getDocument().getProperty("title");
				if (title == null || title.isEmpty()) title = "(no Title)";
				// look the tab up again, other tabs may have been closed meanwhile
				int index = tabbedPane.indexOfComponent(tab);
				if (index >= 0)
					tabbedPane.setTitleAt(index, title);
			}
		});
	}
	
}
