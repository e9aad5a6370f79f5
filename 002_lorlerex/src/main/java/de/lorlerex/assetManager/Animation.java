/*
 * Declares an empty public class in the asset manager package, with no fields or methods.
 */
package de.lorlerex.assetManager;

public class Animation {
}
