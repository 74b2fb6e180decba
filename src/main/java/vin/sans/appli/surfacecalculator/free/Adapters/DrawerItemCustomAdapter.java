/*
 * Builds each navigation drawer row by inflating the given layout and copying one
 * ObjectDrawerItem's icon and name into it. The context must be an Activity, because getView takes
 * its inflater from it.
 */
package vin.sans.appli.surfacecalculator.free.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vin.sans.appli.surfacecalculator.free.R;

public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem>
{

	private final Context mContext;
	private final int layoutResourceId;
	private ObjectDrawerItem data[] = null;

	public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, ObjectDrawerItem[] data)
	{

		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View listItem;

		// The cast throws ClassCastException if the adapter was built with a non-Activity context.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		// A new row is inflated on every call and convertView is never reused; attachToRoot false
		// applies the parent's layout params without adding the row to the parent.
		listItem = inflater.inflate(layoutResourceId, parent, false);

		ImageView imageViewIcon = listItem.findViewById(R.id.imageViewIcon);
		TextView textViewName = listItem.findViewById(R.id.textViewName);

		// The row reads straight from the array given to the constructor, so position must be
		// below its length.
		ObjectDrawerItem objectItem = data[position];

		imageViewIcon.setImageResource(objectItem.icon);
		textViewName.setText(objectItem.name);

		return listItem;
	}

}
