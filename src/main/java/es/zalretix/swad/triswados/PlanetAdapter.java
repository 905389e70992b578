/*
 * Binds each Planet to a row with a check box and a name, reusing recycled rows. The check box
 * shows the Planet's selected flag and sends toggles to the context. The context must implement
 * OnCheckedChangeListener, or the cast throws.
 */
package es.zalretix.swad.triswados;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter of the answer rows (layout_right). Each row's check box reports to the context,
 * which is the OnCheckedChangeListener.
 */
public class PlanetAdapter extends ArrayAdapter<Planet> {

	private final List<Planet> planetList;
	private final Context context;

	public PlanetAdapter(List<Planet> planetList, Context context) {
		super(context, R.layout.layout_right, planetList);
		this.planetList = planetList;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.layout_right, parent, false);
		}
		Planet p = planetList.get(position);
		CheckBox chkBox = (CheckBox) v.findViewById(R.id.chk_box);
		TextView name = (TextView) v.findViewById(R.id.name);
		// Detaching the listener first keeps setChecked on a recycled row from firing the
		// context's listener as if the user had tapped the box.
		chkBox.setOnCheckedChangeListener(null);
		chkBox.setChecked(p.isSelected());
		chkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) context);
		name.setText(p.getName());
		return v;
	}
}
