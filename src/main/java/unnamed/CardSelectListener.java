/*
 * A click passes the activity's card radio buttons, this radio, and the bank id at a fixed row to
 * the activity's selection routine.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * A card's radio button in the bound-card list: selects that card.
 */
public class CardSelectListener implements View.OnClickListener {

	private final BrilaviaBindCardsActivity activity;
	private final RadioButton radio;
	private final int row;

	public CardSelectListener(BrilaviaBindCardsActivity activity, RadioButton radio, int row) {
		this.activity = activity;
		this.radio = radio;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		// The row indexes the activity's bank id array at click time, so it must lie within that
		// array's length.
		BrilaviaBindCardsActivity.applyCardSelection(activity, BrilaviaBindCardsActivity.getCardRadios(activity), radio,
				BrilaviaBindCardsActivity.getBankIds(activity)[row]);
	}
}
