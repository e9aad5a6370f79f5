/*
 * Drives a LevelEditor window with a Robot and direct field access. Map clicks pass through
 * Mouse's static fields to the editor, which adds or removes islands and obstacles and draws them
 * to its screen image. The tests run in name order on one editor, and each starts from the map the
 * last one left. Save and load go through real JFileChooser dialogs, and Clear through a yes/no
 * dialog.
 */
package de.lorlerex.levelEditor;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.lorlerex.Island;
import de.lorlerex.Mouse;
import de.lorlerex.Obstacle;
import de.lorlerex.assetManager.Asset;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelEditorTest {

	static LevelEditor editor;
	static Robot robot;
	static JTextField nameField;

	@BeforeClass
	public static void start() throws Exception {
		editor = new LevelEditor();
		robot = new Robot();
		// The start map has one obstacle, so this waits until the editor has built it.
		waitFor(() -> editor.Obstacles.size() == 1);
		// getClass() == only accepts a plain JTextField, not a subclass; if several match, the
		// last one wins.
		for (Component c : ((Container) editor.getContentPane().getComponent(1)).getComponents()) {
			if (c.getClass() == JTextField.class) {
				nameField = (JTextField) c;
			}
		}
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	static JButton button(Container parent, String text) {
		for (Component c : parent.getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) {
				return (JButton) c;
			}
			JButton found = c instanceof Container ? button((Container) c, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void click(JButton button) throws Exception {
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	/**
	 * Clicks the editor's button, whose dialog stays open, and returns the dialog's content.
	 */
	static <T> T dialog(String button, Class<T> type) throws Exception {
		JButton b = button(editor.getContentPane(), button);
		// invokeLater, because the click blocks until its dialog closes; waiting on the click
		// would hang the test.
		SwingUtilities.invokeLater(() -> b.doClick());
		Object[] content = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Looks for a showing JDialog whose content pane's first child has the wanted
				// type; the one-element array hands it out of the lambda.
				if (w instanceof JDialog && w.isShowing() && type.isInstance(((JDialog) w).getContentPane().getComponent(0))) {
					content[0] = ((JDialog) w).getContentPane().getComponent(0);
				}
			}
			return content[0] != null;
		});
		return type.cast(content[0]);
	}

	/**
	 * Clicks the map at x, y and waits until the editor has handled the click.
	 */
	static void clickMap(int x, int y) throws Exception {
		// Map points are relative to GamePanel, so its screen location is added for the Robot.
		Point map = editor.GamePanel.getLocationOnScreen();
		robot.mouseMove(map.x + x, map.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		// Mouse sets mouseClicked on the click and the editor clears it once handled, so false
		// means the click was taken.
		waitFor(() -> !Mouse.mouseClicked);
	}

	boolean shows(String sprite, int x, int y) {
		// Compares the pixel 10,10 inside the sprite drawn at x,y on the editor's screen with that
		// pixel of the sprite image.
		return editor.screen.getRGB(x + 10, y + 10) == ((BufferedImage) Asset.get(sprite)).getRGB(10, 10);
	}

	/**
	 * Islands as name, x, y, team and population, then obstacles as x and y, each ended by a
	 * semicolon.
	 */
	String map() {
		String map = "";
		for (Object o : editor.islands) {
			Island island = (Island) o;
			map += island.name + island.x + "," + island.y + "," + island.team + "," + island.population + ";";
		}
		for (Object o : editor.Obstacles) {
			map += ((Obstacle) o).x + "," + ((Obstacle) o).y + ";";
		}
		return map;
	}

	@Test
	public void a_mapShowsTheStartIslandsAndTheObstacle() throws Exception {
		// Team 1 is red, 0 none and 2 blue, as the sprite checks below show.
		assertEquals("Harbourgh Island50,50,1,75;Seen500,300,0,40;Felsenstadt100,150,0,55;Mast320,200,2,75;160,135;",
				map());
		waitFor(() -> shows(Asset.ISLAND_RED, 50, 50) && shows(Asset.ISLAND_NONE, 500, 300)
				&& shows(Asset.ISLAND_BLUE, 320, 200) && shows(Asset.OBSTACLE, 160, 135));
	}

	@Test
	public void b_islandTakesTeamPopulationAndNameAtTheClick() throws Exception {
		// Blue sets team 2 for islands placed after it.
		click(button(editor.getContentPane(), "Blue"));
		editor.populationField.setText("1234");
		nameField.setText("Atoll");
		// The island takes team, population and name from the fields at the moment of the click.
		clickMap(300, 60);
		waitFor(() -> editor.islands.size() == 5);
		assertTrue(map().contains("Atoll300,60,2,1234;"));
		// An empty name, then an empty population, each make a click add nothing, so the count
		// stays 5.
		nameField.setText("");
		clickMap(400, 60);
		nameField.setText("Reef");
		editor.populationField.setText("");
		clickMap(400, 60);
		assertEquals(5, editor.islands.size());
	}

	@Test
	public void c_modesCycleAndRemovingTakesEveryItemUnderThePointer() throws Exception {
		editor.populationField.setText("1234");
		// The name field still reads Reef from the last test, so a sixth island goes at 300,60 on
		// top of Atoll.
		clickMap(300, 60);
		waitFor(() -> editor.islands.size() == 6);
		// The mode button cycles Island, Obstacle, Removing and back, its text naming the current
		// mode.
		JButton mode = button(editor.getContentPane(), "Placing: Island");
		click(mode);
		assertEquals("Placing: Obstacle", mode.getText());
		// Two clicks on the same point add two obstacles there.
		clickMap(310, 70);
		clickMap(310, 70);
		waitFor(() -> editor.Obstacles.size() == 3);
		assertTrue(map().endsWith("310,70;310,70;"));
		click(mode);
		assertEquals("Removing", mode.getText());
		// One click at 320,80 removes both islands at 300,60 and both obstacles at 310,70, leaving
		// the start map of four islands and one obstacle.
		clickMap(320, 80);
		waitFor(() -> editor.islands.size() == 4 && editor.Obstacles.size() == 1);
		click(mode);
		assertEquals("Placing: Island", mode.getText());
	}

	@Test
	public void d_savedLevelLoadsBack() throws Exception {
		// Deleted first, so file.length() > 0 only after this save has written the file.
		File file = new File("target", "saved.lvl").getAbsoluteFile();
		file.delete();
		String saved = map();
		JFileChooser chooser = dialog("Save Level", JFileChooser.class);
		boolean filtered = false;
		for (FileFilter filter : chooser.getChoosableFileFilters()) {
			filtered |= filter instanceof LvlFileFilter;
		}
		assertTrue(filtered);
		chooser.setSelectedFile(file);
		// approveSelection closes the chooser as OK would, letting the editor's save go on.
		SwingUtilities.invokeAndWait(() -> chooser.approveSelection());
		waitFor(() -> file.length() > 0);
		// Clearing first means only loading can bring the saved map back.
		clear("OptionPane.yesButtonText");
		JFileChooser open = dialog("LoadLevel", JFileChooser.class);
		open.setSelectedFile(file);
		SwingUtilities.invokeAndWait(() -> open.approveSelection());
		// Loading restores the same islands and obstacles in the same order.
		waitFor(() -> saved.equals(map()));
	}

	void clear(String answer) throws Exception {
		JOptionPane pane = dialog("Clear", JOptionPane.class);
		// The button text comes from the look and feel's UIManager strings, so the lookup follows
		// its language.
		click(button(pane, UIManager.getString(answer)));
		waitFor(() -> !pane.isShowing());
		// An empty task returns only after events queued before it, such as the editor's handling
		// of the answer, have run.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	public void e_clearEmptiesTheMapOnlyAfterYes() throws Exception {
		// No leaves the four islands in place.
		clear("OptionPane.noButtonText");
		assertEquals(4, editor.islands.size());
		clear("OptionPane.yesButtonText");
		assertEquals("", map());
	}
}
