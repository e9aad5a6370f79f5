/*
 * Accepts only paths ending in ".lvl", as a filter for the editor's save and load dialogs.
 */
package de.lorlerex.levelEditor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class LvlFileFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		String path = file.getAbsolutePath();
		System.out.println("o");
		if( path.endsWith(".lvl") )return true;
		return false;
	}

	@Override
	public String getDescription() {
		return "";
	}
	

}
