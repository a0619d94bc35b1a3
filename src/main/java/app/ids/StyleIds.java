/*
 * Holds a single int constant named as a style resource identifier.
 */
package app.ids;

public final class StyleIds {

	public static final int styleResource = 0x7f1000c4;
}
