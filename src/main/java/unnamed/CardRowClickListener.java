package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * A row of the bound-card list (a card of a supported bank): selects that card, as its radio does.
 */
public class CardRowClickListener implements View.OnClickListener {

	private final CardSelectListener select;

	public CardRowClickListener(BrilaviaBindCardsActivity activity, RadioButton radio, int row) {
		this.select = new CardSelectListener(activity, radio, row);
	}

	@Override
	public void onClick(View v) {
		select.onClick(v);
	}
}
