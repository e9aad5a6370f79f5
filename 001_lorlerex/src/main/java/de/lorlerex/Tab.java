package de.lorlerex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class Tab extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Package-visible because Window listens to this pane's "page" property to set the tab title.
	 */
	JEditorPane editorPane;
	JScrollPane scrollPane;
	private JTextField textField;
	private JPanel panel;
	private JLabel lblLoading;
	JLabel label;
	
	public Tab() {
		addComponentListener(new ComponentAdapter() {
			
			@Override
			public void componentResized(ComponentEvent e) {
				resizeComponents();
			}
			
		});
		this.setLayout(null);
		
		editorPane = new JEditorPane();
		editorPane.addPropertyChangeListener("page", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The moving globe set in setPage is replaced by the still one once the pane
				// reports a new page.
				label.setIcon(Sprite.world_still);
			}
		});
		editorPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// A link whose target is no URL (javascript:, say) has nothing to show or load.
				if (e.getURL() == null)
					return;
				// ACTIVATED navigates, while ENTERED and EXITED show and hide the link target in
				// the status label, which also carries error messages.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					setPage(e.getURL().toString());
				} else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
					lblLoading.setVisible(false);
				} else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
					lblLoading.setText(e.getURL().toString());
					lblLoading.setVisible(true);
				}
			}
		});
		// These bounds are temporary: setPage sizes the pane to the scroll pane before each load.
		editorPane.setBounds(56, 62, 100, 16);
		
		scrollPane = new JScrollPane();
		scrollPane.setViewportBorder(new LineBorder(Color.GRAY));
		scrollPane.setBounds(6, 71, 438, 203);
		scrollPane.setViewportView(editorPane);
		add(scrollPane);
		
		panel = new JPanel();
		panel.setBounds(0, 0, 450, 59);
		add(panel);
		panel.setLayout(null);
		
		JButton btnReload = new JButton("Open");
		btnReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				setPage(textField.getText());
				
			}
		});
		btnReload.setBounds(12, 34, 96, 25);
		panel.add(btnReload);
		btnReload.setIcon(Sprite.refresh);

		textField = new JTextField();
		textField.setBounds(12, 8, 331, 19);
		panel.add(textField);
		textField.setColumns(10);
		
		label = new JLabel(Sprite.world_still);
		label.setBounds(378, 8, 60, 39);
		panel.add(label);
		
		JButton btnSearch = new JButton("Search");
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// The words are URL-encoded, so "a b" gives q=a+b and '&', '#' or '%' stay in q.
				setPage(new StringBuffer("http://www.sample-site.example/search/search.php?q=")
						.append(URLEncoder.encode(textField.getText(), StandardCharsets.UTF_8))
						.append("&button=Suchen")
						.toString());
				
			}
		});
		btnSearch.setBounds(120, 34, 96, 25);
		panel.add(btnSearch);
		btnSearch.setIcon(Sprite.search);
		
		lblLoading = new JLabel("Loading");
		lblLoading.setBounds(16, 285, 60, 15);
		this.add(lblLoading);
		lblLoading.setVisible(false);
		
		// This call must stay last, because setPage and showError use label, textField, scrollPane
		// and lblLoading, which are only set above.
		setPage("http://www.sample-site.example");
	}
	
	void setPage(String urltext) {
		label.setIcon(Sprite.world);
		textField.setText(urltext);
		if (!(urltext.startsWith("http://") || urltext.startsWith("https://")))
			urltext = new StringBuffer("http://").append(urltext).toString();
		try {
			URL url = new URL(urltext);
			editorPane.setSize(scrollPane.getWidth(), scrollPane.getHeight());
			editorPane.setPage(url);
			editorPane.setEditable(false);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			showError(e1);
		} catch (NoRouteToHostException e1) {
			e1.printStackTrace();
			showError(e1);
		} catch (IOException e1) {
			// The page stays as it was; the still globe and the status label tell the failure.
			e1.printStackTrace();
			showError(e1);
		}
	}
	
	/**
	 * Stops the globe and writes "Error: " plus the exception's toString, e.g. "Error:
	 * java.net.UnknownHostException: host".
	 */
	void showError(IOException e) {
		label.setIcon(Sprite.world_still);
		lblLoading.setText("Error: " + e);
		lblLoading.setVisible(true);
	}
	
	void resizeComponents() {
		// The top panel spans the full width; the scroll pane keeps 6-pixel side margins and gives
		// up 100 pixels of height for the panel and the status line. For a 640-wide tab the
		// address field is 550 wide and the globe sits at x 570.
		panel.setBounds(0, 0, this.getWidth(), 68);

		scrollPane.setBounds(6, 71, this.getWidth()-12, this.getHeight()-100);
		textField.setBounds(12, 8, this.getWidth()-90, 19);
		label.setBounds(this.getWidth()-70, 8, 60, 39);
		
		lblLoading.setBounds(5, this.getHeight()-20, this.getWidth()-50, 15);
	}
	
}
