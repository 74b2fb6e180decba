/*
 * Immutable drawer entry: an image resource id paired with its label text.
 */
package vin.sans.appli.surfacecalculator.free.Adapters;

public class ObjectDrawerItem
{

	public final int icon;
	public final String name;

	public ObjectDrawerItem(int icon, String name) {
		super();
		this.icon = icon;
		this.name = name;
	}

}
