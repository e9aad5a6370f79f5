/*
 * Class loader that looks for a class in the given URLs first, and asks the context class loader
 * of the creating thread only when the URLs lack it. Its loadClass calls the inner URL loader's
 * findClass directly, and that loader falls back through a wrapper whose parent is this loader's
 * parent.
 */
package de.lorlerex.viewer.applet;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

public class ChildFirstClassLoader extends ClassLoader {
	
	
	private static class FindClassClassLoader extends ClassLoader {
		public FindClassClassLoader(ClassLoader parent) {
			super(parent);
		}
		
		@Override
		public Class findClass(String name) throws ClassNotFoundException {
			return super.findClass(name);
		}
		
	}
	
	
	private static class ChildURLClassLoader extends URLClassLoader
	{
		FindClassClassLoader realparent;
		public ChildURLClassLoader(URL[] urls, FindClassClassLoader nrealparent) {
			// With a null parent, the URL loader's own delegation reaches only the bootstrap
			// loader before its findClass runs.
			super(urls, null);
			realparent=nrealparent;
		}
		
		@Override
		public Class findClass(String name) throws ClassNotFoundException {
			try {
	            return super.findClass(name);
	        }
	        catch(ClassNotFoundException e){
	        	return realparent.loadClass(name);
	        }
		}
		
	}
	
	private ChildURLClassLoader childClassLoader;
	
	public ChildFirstClassLoader(URL[] classpath) {
		super(Thread.currentThread().getContextClassLoader());
		childClassLoader = new ChildURLClassLoader(classpath, new FindClassClassLoader(this.getParent()));
	}
	

	
	@Override
	public synchronized Class loadClass(String name)throws ClassNotFoundException {
		return childClassLoader.findClass(name);
	}
	
	public void close() throws IOException {
		childClassLoader.close();
	}
}
