/*
 * Feeds a grid of rooms, where each row shows the room's picture, its computed surfaces and
 * editable dimension and opening fields, all read from two static parallel lists. Callers
 * construct the adapter, which empties both lists, then append one string list and one bitmap per
 * room through addPieceInGrid. clearGrid empties the lists again, and isEmpty switches every row
 * to a placeholder layout. Because the data and the flag are static, every instance shares them.
 * getView inflates or recycles a row, caches its views in a ViewHolder tag, copies fixed indices
 * of the room's list into them, and wires the toggles and the edit button.
 */
package vin.sans.appli.surfacecalculator.free.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import vin.sans.appli.surfacecalculator.free.Activities.ConsultActivity;
import vin.sans.appli.surfacecalculator.free.R;
import vin.sans.appli.surfacecalculator.free.UI.UIClass;

public class ListePieceGridViewAdapter extends BaseAdapter
{
	private final Context mContext;
	/**
	 * Static, so one value is shared by all adapters; only isEmpty sets it, and neither the
	 * constructor nor clearGrid resets it.
	 */
	static boolean IsEmptyTrueFalse = false;

	// on créé 2 ArrayList pour stocker les données utiles :
	private static final ArrayList<ArrayList<String>> listevaleur = new ArrayList<ArrayList<String>>();
	// images des pièces
	private static final ArrayList<Bitmap> listeImage = new ArrayList<Bitmap>();

	/**
	 * Clearing here means any rooms added before construction are lost, so addPieceInGrid calls
	 * must come after the adapter is created.
	 */
	public ListePieceGridViewAdapter(Context mContext)
	{
		this.mContext = mContext;

		// on vide le tout pour ne pas avoir de doublons :
		listevaleur.clear();
		listeImage.clear();
	}

	@Override
	public int getCount()
	{
		// The count comes from listevaleur alone; IsEmptyTrueFalse only decides which layout
		// getView inflates for each counted position.
		return listevaleur.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Rows are addressed by position only; getView and the edit listener index the static
		// lists directly instead of going through getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Holds the views found once per inflated room row, stored as the row's tag so a recycled row
	 * skips every findViewById.
	 */
	public static class ViewHolder
	{

		ImageView imageView;
		TextView TextView_Nom_Piece;
		TextView SolSurface;
		TextView MurSurface;
		TextView murEtplafSurf;
		TextView TV_metre_lineaire;

		EditText EditT_Comment;
		TextView choix_unite;
		EditText EditT_H;
		EditText EditT_L;
		EditText EditT_l;

		EditText EditT_qte1;
		EditText EditT_ouvl1;
		EditText EditT_h1;
		EditText EditT_qte2;
		EditText EditT_ouvl2;
		EditText EditT_h2;
		EditText EditT_qte3;
		EditText EditT_ouvl3;
		EditText EditT_h3;
		EditText EditT_qte4;
		EditText EditT_ouvl4;
		EditText EditT_h4;
		EditText EditT_qte5;
		EditText EditT_ouvl5;
		EditText EditT_h5;

		EditText Extra_EditT_qte1;
		EditText Extra_EditT_ouvl1;
		EditText Extra_EditT_h1;
		EditText Extra_EditT_qte2;
		EditText Extra_EditT_ouvl2;
		EditText Extra_EditT_h2;
		EditText Extra_EditT_qte3;
		EditText Extra_EditT_ouvl3;
		EditText Extra_EditT_h3;
		EditText Extra_EditT_qte4;
		EditText Extra_EditT_ouvl4;
		EditText Extra_EditT_h4;
		EditText Extra_EditT_qte5;
		EditText Extra_EditT_ouvl5;
		EditText Extra_EditT_h5;

		LinearLayout LinLayOuverture;
		LinearLayout LinLayExtra;
		ToggleButton TbOuverture;
		ToggleButton TbExtra;

		ImageButton BoutonEdit;
		ImageButton BoutonDelete;
		Button BoutonSave;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View gridView;

		// si la grid est vide on affiche rien !
		if ( IsEmptyTrueFalse )
		{
			// The placeholder is inflated fresh each time with no tag, and with a null root its
			// XML root layout_ attributes are not resolved against the grid.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			gridView = inflater.inflate(R.layout.previsu_vide_for_grid, null);

			// si la grid n'est pas vide on affiche les pieces :
		}
		else
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Only a freshly inflated row gets a holder; a recycled row carries the tag set below,
			// a recycled placeholder row has none and is inflated again.
			if ( convertView == null || convertView.getTag() == null )
			{
				// Get a new layout to display one gridview row
				convertView = inflater.inflate(R.layout.previsu_piece_maison_for_grid, null);

				// create new ViewHolder and find view
				holder = new ViewHolder();

				holder.imageView = convertView.findViewById(R.id.ImageView_previsu_piece);

				holder.BoutonEdit = convertView.findViewById(R.id.BoutonEdit);
				holder.BoutonDelete = convertView.findViewById(R.id.BoutonDelete);

				holder.BoutonSave = convertView.findViewById(R.id.BoutonSave);
				holder.TbOuverture = convertView.findViewById(R.id.TbOuverture);
				holder.LinLayOuverture = convertView.findViewById(R.id.LinLayOuverture);
				holder.TextView_Nom_Piece = convertView.findViewById(R.id.TextView_Nom_Piece);
				holder.SolSurface = convertView.findViewById(R.id.SolSurface);
				holder.MurSurface = convertView.findViewById(R.id.MurSurface);
				holder.murEtplafSurf = convertView.findViewById(R.id.murEtplafSurf);
				holder.TV_metre_lineaire = convertView.findViewById(R.id.TV_metre_lineaire);

				holder.EditT_Comment = convertView.findViewById(R.id.EditT_Comment);
				holder.choix_unite = convertView.findViewById(R.id.choix_unite);
				holder.EditT_H = convertView.findViewById(R.id.EditT_H);
				holder.EditT_L = convertView.findViewById(R.id.EditT_L);
				holder.EditT_l = convertView.findViewById(R.id.EditT_l);

				holder.EditT_qte1 = convertView.findViewById(R.id.EditT_qte1);
				holder.EditT_ouvl1 = convertView.findViewById(R.id.EditT_ouvl1);
				holder.EditT_h1 = convertView.findViewById(R.id.EditT_h1);
				holder.EditT_qte2 = convertView.findViewById(R.id.EditT_qte2);
				holder.EditT_ouvl2 = convertView.findViewById(R.id.EditT_ouvl2);
				holder.EditT_h2 = convertView.findViewById(R.id.EditT_h2);
				holder.EditT_qte3 = convertView.findViewById(R.id.EditT_qte3);
				holder.EditT_ouvl3 = convertView.findViewById(R.id.EditT_ouvl3);
				holder.EditT_h3 = convertView.findViewById(R.id.EditT_h3);
				holder.EditT_qte4 = convertView.findViewById(R.id.EditT_qte4);
				holder.EditT_ouvl4 = convertView.findViewById(R.id.EditT_ouvl4);
				holder.EditT_h4 = convertView.findViewById(R.id.EditT_h4);
				holder.EditT_qte5 = convertView.findViewById(R.id.EditT_qte5);
				holder.EditT_ouvl5 = convertView.findViewById(R.id.EditT_ouvl5);
				holder.EditT_h5 = convertView.findViewById(R.id.EditT_h5);

				// ouvertures supplémentaires
				holder.TbExtra = convertView.findViewById(R.id.TbExtra);
				holder.LinLayExtra = convertView.findViewById(R.id.LinLayExtra);
				holder.Extra_EditT_qte1 = convertView.findViewById(R.id.Extra_EditT_qte1);
				holder.Extra_EditT_ouvl1 = convertView.findViewById(R.id.Extra_EditT_ouvl1);
				holder.Extra_EditT_h1 = convertView.findViewById(R.id.Extra_EditT_h1);
				holder.Extra_EditT_qte2 = convertView.findViewById(R.id.Extra_EditT_qte2);
				holder.Extra_EditT_ouvl2 = convertView.findViewById(R.id.Extra_EditT_ouvl2);
				holder.Extra_EditT_h2 = convertView.findViewById(R.id.Extra_EditT_h2);
				holder.Extra_EditT_qte3 = convertView.findViewById(R.id.Extra_EditT_qte3);
				holder.Extra_EditT_ouvl3 = convertView.findViewById(R.id.Extra_EditT_ouvl3);
				holder.Extra_EditT_h3 = convertView.findViewById(R.id.Extra_EditT_h3);
				holder.Extra_EditT_qte4 = convertView.findViewById(R.id.Extra_EditT_qte4);
				holder.Extra_EditT_ouvl4 = convertView.findViewById(R.id.Extra_EditT_ouvl4);
				holder.Extra_EditT_h4 = convertView.findViewById(R.id.Extra_EditT_h4);
				holder.Extra_EditT_qte5 = convertView.findViewById(R.id.Extra_EditT_qte5);
				holder.Extra_EditT_ouvl5 = convertView.findViewById(R.id.Extra_EditT_ouvl5);
				holder.Extra_EditT_h5 = convertView.findViewById(R.id.Extra_EditT_h5);

				// set tag holder
				convertView.setTag(holder);

			}
			else
			{
				// A tagged convertView is always a room row, because only room rows get a tag.
				holder = (ViewHolder) convertView.getTag();
			}

			// listeImage and listevaleur are parallel: index i in both describes the same room.
			holder.imageView.setImageBitmap(listeImage.get(position));

			// nom de la pièce
			holder.TextView_Nom_Piece.setText(listevaleur.get(position).get(0));
			// Surface au sol
			holder.SolSurface.setText(listevaleur.get(position).get(4));
			// Surface murale

			holder.MurSurface.setText(listevaleur.get(position).get(3));

			// Index layout of a room list, as read below: 0 name, 2 unit, 3 wall surface, 4 floor
			// surface, 5 walls plus ceiling, 6–8 H/L/l, 9 comment, 11–25 five opening triples, 26
			// linear metres, 27–41 five extra triples. Each list therefore needs at least 42
			// entries, or get() throws IndexOutOfBoundsException.
			holder.murEtplafSurf.setText(listevaleur.get(position).get(5));

			// Index 26 sits between the two opening blocks, so the extra triples start at 27
			// rather than 26.
			holder.TV_metre_lineaire.setText(listevaleur.get(position).get(26));
			// MODE ouvertures

			holder.TbOuverture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				// A new listener is set on every bind and replaces the previous one. Binding never
				// sets the toggle's checked state or the panel's visibility, so a recycled row
				// keeps whatever state it had before.
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// This reads the button itself rather than isChecked; both give the same
					// value, because the listener only receives its own toggle.
					if ( holder.TbOuverture.isChecked() )
					{
						// toggleButton checked
						holder.LinLayOuverture.setVisibility(View.VISIBLE);
					}
					else
					{
						// toggleButton unchecked
						holder.LinLayOuverture.setVisibility(View.GONE);
					}
				}
			});

			// MODE extra

			holder.TbExtra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if ( holder.TbExtra.isChecked() )
					{
						// toggleButton checked
						holder.LinLayExtra.setVisibility(View.VISIBLE);
					}
					else
					{
						// toggleButton unchecked
						holder.LinLayExtra.setVisibility(View.GONE);

					}
				}
			});

			// Values are copied into the EditTexts one way only: nothing in this adapter writes
			// typed text back to listevaleur, so the next bind of this position restores the
			// stored strings.
			holder.EditT_Comment.setText(listevaleur.get(position).get(9));

			holder.choix_unite.setText(listevaleur.get(position).get(2));

			// Height, length and width come from indices 6, 7 and 8.
			holder.EditT_H.setText(listevaleur.get(position).get(6));
			holder.EditT_L.setText(listevaleur.get(position).get(7));
			holder.EditT_l.setText(listevaleur.get(position).get(8));

			// Opening k (1–5) reads quantity, width and height at 11+3(k−1) onward. For example,
			// k=3 gives indices 17, 18 and 19.
			holder.EditT_qte1.setText(listevaleur.get(position).get(11));
			holder.EditT_ouvl1.setText(listevaleur.get(position).get(12));
			holder.EditT_h1.setText(listevaleur.get(position).get(13));
			holder.EditT_qte2.setText(listevaleur.get(position).get(14));
			holder.EditT_ouvl2.setText(listevaleur.get(position).get(15));
			holder.EditT_h2.setText(listevaleur.get(position).get(16));
			holder.EditT_qte3.setText(listevaleur.get(position).get(17));
			holder.EditT_ouvl3.setText(listevaleur.get(position).get(18));
			holder.EditT_h3.setText(listevaleur.get(position).get(19));
			holder.EditT_qte4.setText(listevaleur.get(position).get(20));
			holder.EditT_ouvl4.setText(listevaleur.get(position).get(21));
			holder.EditT_h4.setText(listevaleur.get(position).get(22));
			holder.EditT_qte5.setText(listevaleur.get(position).get(23));
			holder.EditT_ouvl5.setText(listevaleur.get(position).get(24));
			holder.EditT_h5.setText(listevaleur.get(position).get(25));

			// Extra opening k reads from 27+3(k−1) onward. For example, k=5 gives indices 39, 40
			// and 41, the last index read.
			holder.Extra_EditT_qte1.setText(listevaleur.get(position).get(27));
			holder.Extra_EditT_ouvl1.setText(listevaleur.get(position).get(28));
			holder.Extra_EditT_h1.setText(listevaleur.get(position).get(29));
			holder.Extra_EditT_qte2.setText(listevaleur.get(position).get(30));
			holder.Extra_EditT_ouvl2.setText(listevaleur.get(position).get(31));
			holder.Extra_EditT_h2.setText(listevaleur.get(position).get(32));
			holder.Extra_EditT_qte3.setText(listevaleur.get(position).get(33));
			holder.Extra_EditT_ouvl3.setText(listevaleur.get(position).get(34));
			holder.Extra_EditT_h3.setText(listevaleur.get(position).get(35));
			holder.Extra_EditT_qte4.setText(listevaleur.get(position).get(36));
			holder.Extra_EditT_ouvl4.setText(listevaleur.get(position).get(37));
			holder.Extra_EditT_h4.setText(listevaleur.get(position).get(38));
			holder.Extra_EditT_qte5.setText(listevaleur.get(position).get(39));
			holder.Extra_EditT_ouvl5.setText(listevaleur.get(position).get(40));
			holder.Extra_EditT_h5.setText(listevaleur.get(position).get(41));

			// MODIFIER LA PIECE
			holder.BoutonEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The lists and ConsultActivity.NomMaisonAAfficherInt are read when the button
					// is clicked, not when the row is bound. If clearGrid runs in between,
					// get(position) throws.
					UIClass.ModifyPiece(mContext, listevaleur.get(position), listeImage.get(position), ConsultActivity.NomMaisonAAfficherInt);
				}
			});

			// Both branches assign gridView, so exactly one inflated or recycled view is returned.
			gridView = convertView;
		}

		return gridView;
	}

	// ajoute les valeurs au gridview
	public static void addPieceInGrid(ArrayList<String> arrayListTemp, Bitmap image)
	{
		// Appending to both lists together keeps index i of each on the same room. The list is
		// stored as given, not copied. Nothing here notifies the grid, so the caller must refresh
		// it after adding.
		listevaleur.add(arrayListTemp);
		listeImage.add(image);

	}

	// On reset tout les items en cache, nécessaire pour ne pas avoir de
	// doublons
	public static void clearGrid()
	{
		// Both lists are final and created when the class loads, so each clear always runs.
		// Clearing both together keeps them the same length.
		if ( listevaleur != null )
		{
			listevaleur.clear();
		}
		if ( listeImage != null )
		{
			listeImage.clear();
		}

	}

	public static void isEmpty(boolean isemptyStatut)
	{
		// This setter changes what getView shows for every adapter instance, and the change takes
		// effect only on rows bound afterwards.
		IsEmptyTrueFalse = isemptyStatut;
	}

}
