/*
 * Reads a semicolon-separated list of level file names from the Level.txt resource when
 * constructed, and keeps an index into that list. getCurrentLevel deserializes a World from
 * "levels/" plus the current name, and incrementLevel moves the index forward until it reaches the
 * last name. reset sends it back to the first.
 */
package de.lorlerex.level;

import de.lorlerex.Island;
import de.lorlerex.World;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class LevelManager {

	String[] levelNames;
	int currentLevel = 0;
	
	public LevelManager(){
		initLevelList();
	}
	
	public void reset(){
		currentLevel = 0;
	}
	
	void initLevelList(){
		// Resolved relative to this class's package.
		InputStream is = getClass().getResourceAsStream("Level.txt");
		int b;
		String buffer = "";
		while(true){
			try {
				if( (b = is.read()) != -1 ){
					// Each byte becomes one char, so a multi-byte character is split into several
					// chars.
					buffer += (char)b;
				}
				else break;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// "a.lvl;b.lvl;" gives two names, because split drops trailing empty strings.
		levelNames = buffer.split(";");
	}
	
	public World getCurrentLevel(){
		try( InputStream is = getClass().getResourceAsStream("levels/" + levelNames[currentLevel]) ){
			// Any failure here, a missing file included, falls through to the hard-coded
			// four-island world below. The stream is closed either way.
			ObjectInputStream ois = new ObjectInputStream( is );
			World w = (World) ois.readObject();
			is.close();
			ois.close();
			
			return w;
			
		}catch(Exception e){
			e.printStackTrace();
			//Fallback level when the level file can't be read.
			ArrayList islands = new ArrayList();
			islands.add(new Island(50,50, 1, 75, "Harbourgh Island"));
			islands.add(new Island(500,300, 0, 40, "Seen"));
			islands.add(new Island(100,150,0,55, "Felsenstadt"));
			islands.add(new Island(320,200, 2, 75, "Mast"));
			// The fallback world has no obstacles.
			return World.fromList(islands,new ArrayList());
		}
	}
	
	public boolean incrementLevel(){
		// With three names, a call at index 2 returns false and leaves the index at 2.
		if(currentLevel+1 >= levelNames.length){
			System.out.println("ok");
			return false;
		}
		else currentLevel++;
		return true;
	}
	
}
