/*
 * Holds four int constants with consecutive values, named as dimension identifiers.
 */
package app.ids;

public final class ResourceIds {

	public static final int dimenFirst = 0x7f050038;
	public static final int dimenSecond = 0x7f050039;
	public static final int dimenThird = 0x7f05003a;
	public static final int dimenFourth = 0x7f05003b;
}
