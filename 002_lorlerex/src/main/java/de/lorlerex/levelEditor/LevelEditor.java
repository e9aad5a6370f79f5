/*
 * A Swing window for building level files. It has a 640 by 480 map panel above two rows of
 * controls for the team, population, name and placement mode, and for save, load and clear. The
 * constructor starts a thread that runs run. That thread loads the sprites, fills in a sample
 * world, and then loops forever: on each game tick it applies a pending mouse click, and on each
 * draw tick it renders the lists into an offscreen image and copies it to the panel. The islands
 * and Obstacles lists are used both by the button handlers and by that loop; Clear, LoadLevel and
 * the loop lock on frame. Save writes World.fromList(islands, Obstacles) as a serialized object,
 * and LoadLevel replaces both lists with the ones in the World it reads.
 */
package de.lorlerex.levelEditor;

import de.lorlerex.Island;
import de.lorlerex.Main;
import de.lorlerex.Mouse;
import de.lorlerex.Obstacle;
import de.lorlerex.World;
import de.lorlerex.assetManager.Asset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.MaskFormatter;

/**
 * This class is only used by level designers to create
 * level files for the game.
 */
public class LevelEditor extends JFrame implements Runnable{
	private static final long serialVersionUID = 1L;
	private JTextField nameField;
	/**
	 * 0 is none, 1 is red and 2 is blue, which picks the island tile drawn in run.
	 */
	int team; //current team
	/**
	 * Used as the lock around the lists and as the parent of dialogs.
	 */
	JFrame frame = this;
	
	/**
	 * Holds Island objects, and Obstacles holds Obstacle objects; LoadLevel swaps in new list
	 * references under the frame lock.
	 */
	ArrayList islands = new ArrayList();
	ArrayList Obstacles = new ArrayList();
	
	/**
	 * Integer division gives 16 ms, about 62 ticks per second.
	 */
	public static final int drawDelay = 1000/60;
	public static final int gameDelay = 1000/60;
	
	/**
	 * placeType cycles through these three values.
	 */
	private static final int PLACE_ISLAND = 0;
	private static final int PLACE_TORNADO = 1;
	private static final int PLACE_REMOVE = 2;
	
	/**
	 * Created in run as a 640 by 480 back buffer with no alpha channel.
	 */
	BufferedImage screen;
	JPanel GamePanel;
	JFormattedTextField populationField;
	private static final Font labelFont = new Font( "SansSerif", Font.PLAIN, 12 );
	private static final Color background = new Color( 78, 110, 153 );
	/**
	 * Red with alpha 75 of 255, for the translucent HUD strip.
	 */
	private static final Color transparent = new Color(255, 0, 0, 75 );
	private static final FileFilter LEVEL_FILTER = new LvlFileFilter();
	int placeType = PLACE_ISLAND;
	/**
	 * Launches the application.
	 */
	public static void main(String[] args) {
		new LevelEditor();
	}

	/**
	 * Creates the Frame.
	 */
	public LevelEditor() {
		
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		// With a null layout every component is placed by its own setBounds.
		getContentPane().setLayout(null);
		setSize(640,640);
		
		GamePanel = new JPanel();
		GamePanel.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				GamePanel.setEnabled(true);
			}
		});
		// The map panel is 640 by 480; the control rows sit below it, starting at y 494.
		GamePanel.setBounds(0, 0, 640, 480);
		getContentPane().add(GamePanel);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBounds(0, 494, 640, 38);
		getContentPane().add(panel_1);
		panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.X_AXIS));
		
		JLabel lblTeam = new JLabel("Team:");
		panel_1.add(lblTeam);
		
		JButton btnRed = new JButton("Red");
		btnRed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				team = 1;
			}
		});
		panel_1.add(btnRed);
		
		JButton btnBlue = new JButton("Blue");
		btnBlue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				team = 2;
			}
		});
		panel_1.add(btnBlue);
		
		JButton btnNone = new JButton("None");
		btnNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				team = 0;
			}
		});
		panel_1.add(btnNone);
		
		JLabel lblPopulation = new JLabel("Population");
		panel_1.add(lblPopulation);
		
		// The mask is "####" and PERSIST keeps whatever text is in the field when focus leaves.
		// run trims the text before Integer.parseInt; text that fails to parse throws inside the
		// tick's try block, so the click is dropped.
		populationField = new JFormattedTextField(createFormatter("####"));
		populationField.setText("20");
		populationField.setFocusLostBehavior(JFormattedTextField.PERSIST);
		panel_1.add(populationField);
		
		JLabel lblName = new JLabel("Name");
		panel_1.add(lblName);
		
		nameField = new JTextField();
		nameField.setText("Name");
		panel_1.add(nameField);
		nameField.setColumns(10);
		
		final JButton placementSelector = new JButton("Placing: Island");
		placementSelector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Wraps from the largest constant back to the smallest, so the modes go 0, 1, 2, 0
				// and the label follows the new mode.
				placeType++;
				if( placeType > Math.max(PLACE_REMOVE, Math.max(PLACE_ISLAND, PLACE_TORNADO)) ){
					placeType = Math.min(PLACE_REMOVE, Math.min(PLACE_ISLAND, PLACE_TORNADO));
				}
				if( placeType == PLACE_ISLAND ){
					placementSelector.setText("Placing: Island");
				}else if(placeType == PLACE_TORNADO){
					placementSelector.setText("Placing: Obstacle");
				}else if(placeType == PLACE_REMOVE ){
					placementSelector.setText("Removing");
				}
			}
		});
		panel_1.add(placementSelector);
		
		JPanel panel_2 = new JPanel();
		panel_2.setBounds(0, 568, 640, 38);		
		getContentPane().add(panel_2);
		panel_2.setLayout(new BoxLayout(panel_2, BoxLayout.X_AXIS));
		
		JButton btnSaveLevel = new JButton("Save Level");
		btnSaveLevel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.addChoosableFileFilter(LEVEL_FILTER);
				int sel = chooser.showSaveDialog(frame);
				
				if( sel == JFileChooser.APPROVE_OPTION ){
					File f = chooser.getSelectedFile();
					// the file is closed even when writing fails
					try( FileOutputStream fos = new FileOutputStream(f) ) {
						f.createNewFile();
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						// The file holds one serialized World built from the current lists, the
						// same form that LoadLevel and LevelManager read back.
						oos.writeObject(World.fromList(islands,Obstacles));
						oos.close();
						fos.close();
						
					} catch (IOException e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(frame, e1.getMessage(), "Level not saved", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		panel_2.add(btnSaveLevel);
		
		Component horizontalGlue = Box.createHorizontalGlue();
		panel_2.add(horizontalGlue);
		
		JButton btnClear = new JButton("Clear");
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int value = JOptionPane.showConfirmDialog(frame, "Are you sure?",
                        "Clear world?",
                        JOptionPane.YES_NO_OPTION);
				// The lock keeps the loop from iterating the lists while they are cleared.
				if( value == JOptionPane.YES_OPTION ) synchronized (frame) {
					islands.clear();
					Obstacles.clear();
				}
			}
		});
		
		JButton btnLoadlevel = new JButton("LoadLevel");
		btnLoadlevel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.addChoosableFileFilter(LEVEL_FILTER);
				if( chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION ){
					try( FileInputStream fis = new FileInputStream(chooser.getSelectedFile()) ) {
						ObjectInputStream ois = new ObjectInputStream(fis);
						// The loaded level takes the place of the islands and obstacles on the map.
						World w = (World) ois.readObject();
						ois.close();
						fis.close();
						synchronized (frame) {
							// The World's islands and obstacles fields become the editor's lists.
							islands = w.islands;
							Obstacles = w.obstacles;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		panel_2.add(btnLoadlevel);
		
		Component horizontalGlue_1 = Box.createHorizontalGlue();
		panel_2.add(horizontalGlue_1);
		btnClear.setAlignmentX(Component.RIGHT_ALIGNMENT);
		panel_2.add(btnClear);
		
		setVisible(true);
		// The thread starts after the window is shown; run never returns.
		new Thread(this).start();
	}
	
	/**
	 * Create a formatter for the actual integer Field.
	 * Used to prevent user from entering an invalid value.
	 * The parameter is not used; the mask is always "####".
	 * @param s: unused
	 * @return	a formatter, aka filters invalid input.
	 */
	MaskFormatter createFormatter(String s) {
		MaskFormatter formatter = null;
		try {
			// When the mask is rejected, the method returns null.
			formatter = new MaskFormatter("####");
		} catch (ParseException exc) {
			exc.printStackTrace();
			
		}
		return formatter;
	}

	/**
	 * The game code. Thread for this game.
	 */
	public void run() {
		// Each deadline is reset from the current time after its work, not from the old deadline,
		// so a slow tick shifts later ticks rather than causing catch-up ticks.
		long drawTime 	= System.currentTimeMillis() + drawDelay;
		long gameTime 	= System.currentTimeMillis() + gameDelay;
		this.screen = new BufferedImage(640, 480, BufferedImage.TYPE_3BYTE_BGR);
		// Must run before the loop, which reads every sprite through Asset.get; the sprite path is
		// absolute, so the class passed only supplies the class loader.
		Asset.init(getClass());
		
		Mouse mouse = new Mouse();
		// The loop reads the position and click flag through the static fields Mouse.x, Mouse.y
		// and Mouse.mouseClicked.
		GamePanel.addMouseListener(mouse);
		GamePanel.addMouseMotionListener(mouse);
		//setup resolution
		Main.paneWidth = 640;
		Main.paneHeight = 480;
		
		// The same four islands as LevelManager's fallback world, plus one obstacle.
		islands.add(new Island(50,50, 1, 75, "Harbourgh Island"));
		islands.add(new Island(500,300, 0, 40, "Seen"));
		islands.add(new Island(100,150,0,55, "Felsenstadt"));
		islands.add(new Island(320,200, 2, 75, "Mast"));
		
		Obstacles.add(new Obstacle(160,135));
		
		// The buttons change the lists on the event thread, so each tick and each frame holds the
		// frame's lock, as Clear and LoadLevel do.
		while(true){
			if( gameTime <= System.currentTimeMillis() ) synchronized (frame) {
				// At most one click is handled per tick. The flag is cleared after the try block,
				// so a click whose placement throws is not retried.
				if( Mouse.mouseClicked ) {
					try{
						if( placeType == PLACE_ISLAND ){
							// Both fields must be non-empty; the name is used untrimmed.
							if( !populationField.getText().isEmpty() && !nameField.getText().isEmpty() ){
								islands.add(new Island(Mouse.x, Mouse.y, team, Integer.parseInt(populationField.getText().trim()), nameField.getText() ));
							}
						}else if(placeType == PLACE_TORNADO){
							Obstacles.add(new Obstacle(Mouse.x, Mouse.y));
						}else if(placeType == PLACE_REMOVE){
							Rectangle r = new Rectangle();
							// Each removal steps i back, so the element that slides into slot i
							// is checked too and one click removes every item under the pointer.
							for( int i=0; i < islands.size(); i++ ){
								Island island = (Island) islands.get(i);
								// All tiles from one split have the same size, so the blue width
								// and red height give the island box.
								r.setBounds(island.x, island.y, ((BufferedImage)Asset.get(Asset.ISLAND_BLUE)).getWidth(), ((BufferedImage)Asset.get(Asset.ISLAND_RED)).getHeight());
								// A 1 by 1 rectangle at the pointer turns this into a point-in-box
								// test.
								if( r.intersects(Mouse.x, Mouse.y, 1, 1) )
									islands.remove(i--);
							}
							for( int i=0; i < Obstacles.size(); i++ ){
								Obstacle o = (Obstacle) Obstacles.get(i);
								r.setBounds(o.x, o.y, ((BufferedImage)Asset.get(Asset.OBSTACLE)).getWidth(), ((BufferedImage)Asset.get(Asset.OBSTACLE)).getHeight());
								if( r.intersects(Mouse.x, Mouse.y, 1, 1) )
									Obstacles.remove(i--);
							}
						}
					}catch (Exception e){e.printStackTrace();};
					Mouse.mouseClicked = false;
				}
				gameTime = System.currentTimeMillis() + gameDelay;
			}
			if( drawTime <= System.currentTimeMillis() ) synchronized (frame) {
				Graphics g = screen.getGraphics();
					
				//Draw Background
				g.setColor(background);
				g.fillRect(0,0,640,480);
				
				// Obstacles are drawn first, so islands are painted over them.
				for( int i=0; i < Obstacles.size(); i++ ){
					Obstacle o = (Obstacle) Obstacles.get(i);
					g.drawImage((BufferedImage)Asset.get(Asset.OBSTACLE), o.x, o.y, null);
				}
				
				//Draw Islands
				for( int i=0; i < islands.size(); i++ ){
					Island island = (Island) islands.get(i);
					if( island.team == 1 ) g.drawImage((BufferedImage)Asset.get(Asset.ISLAND_RED), island.x, island.y, null);
					if( island.team == 2 ) g.drawImage((BufferedImage)Asset.get(Asset.ISLAND_BLUE), island.x, island.y, null);
					if( island.team == 0 ) g.drawImage((BufferedImage)Asset.get(Asset.ISLAND_NONE), island.x, island.y, null);
					
					g.setColor(Color.WHITE);
					g.setFont(labelFont);
					
					// The name goes 74 px below the island's top edge, and the population goes at
					// offset 23, 18 inside the tile.
					g.drawString(island.name , island.x, island.y+74);
					g.drawString(island.population+"" , island.x+23, island.y+18);
				}
				
				g.setColor(Color.WHITE);
				// An outline at the pointer previews the size of the item to be placed; remove
				// mode draws none.
				if( placeType == PLACE_ISLAND ){
					g.drawRect(Mouse.x, Mouse.y, ((BufferedImage)(Asset.get(Asset.ISLAND_NONE))).getWidth(), ((BufferedImage)(Asset.get(Asset.ISLAND_NONE))).getHeight());
				}else if(placeType == PLACE_TORNADO){
					g.drawRect(Mouse.x, Mouse.y, ((BufferedImage)(Asset.get(Asset.OBSTACLE))).getWidth(), ((BufferedImage)(Asset.get(Asset.OBSTACLE))).getHeight());
				}
				
				//Draw HUD
				int hudYoff = 480-((BufferedImage)Asset.get(Asset.HUD)).getHeight();
				g.setColor(transparent);
				g.fillRect(0, hudYoff, 640, ((BufferedImage)Asset.get(Asset.HUD)).getHeight());
				
				//Draw the back-buffer onto the panel
				g.dispose();
				// getGraphics returns null while the panel is not displayable, and then this frame
				// is skipped.
				g = GamePanel.getGraphics();
				if(g != null){
					g.drawImage(screen, 0, 0, 640, 480, null);
					g.dispose();
				}
				drawTime = System.currentTimeMillis() + drawDelay;
			}
		}
	}
}
