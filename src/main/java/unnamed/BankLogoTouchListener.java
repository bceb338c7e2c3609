/*
 * Each listener is fixed to one logo and one bank code at construction. A press opens a tip with
 * that bank's name and logo, and the release closes it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * Holding a bank's logo in the bound-card list shows the bank's name in a tip above it.
 */
public class BankLogoTouchListener implements View.OnTouchListener {

	private final BrilaviaBindCardsActivity activity;
	private final ImageView logo;
	private final String bankCode;

	public BankLogoTouchListener(BrilaviaBindCardsActivity activity, ImageView logo, String bankCode) {
		this.activity = activity;
		this.logo = logo;
		this.bankCode = bankCode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The bank's name and logo are looked up by bankCode at press time. The tip is
			// anchored to the logo view with offsets 0 and 40.
			BrilaviaBindCardsActivity.openBankTip(activity, logo, BrilaviaBindCardsActivity.bankNameOf(activity, bankCode),
					BrilaviaBindCardsActivity.bankLogoOf(activity, bankCode), 0, 40);
		} else if (event.getAction() == MotionEvent.ACTION_UP && BrilaviaBindCardsActivity.getBankPopup(activity) != null) {
			// The popup is fetched again from the activity. The null check lets a release with no
			// tip recorded pass without effect.
			BrilaviaBindCardsActivity.getBankPopup(activity).dismiss();
		}
		return true;
	}
}
