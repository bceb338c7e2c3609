package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.brilavia.ui.BrilaviaPapersTypeActivity_02;

/**
 * A papers type of the list: becomes the only one checked and the chosen type (its code and name).
 */
public class TypeClickListener implements View.OnClickListener {

	private final BrilaviaPapersTypeActivity_02 activity;
	private final int position;

	public TypeClickListener(BrilaviaPapersTypeActivity_02 activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		RadioButton[] radios = BrilaviaPapersTypeActivity_02.getTypeRadioButtons(activity);
		for (int i = 0; i < radios.length; i++) {
			radios[i].setChecked(i == position);
		}
		BrilaviaPapersTypeActivity_02.setSelectedIndex(activity, BrilaviaPapersTypeActivity_02.getTypeCodes(activity)[position]);
		BrilaviaPapersTypeActivity_02.setSelectedType(activity, BrilaviaPapersTypeActivity_02.getTypeNames(activity)[position]);
	}
}
