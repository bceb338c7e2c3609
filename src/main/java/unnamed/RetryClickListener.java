package unnamed;

import android.content.DialogInterface;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * "Retry" after a failed query of the bound cards: queries again.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {

	private final BrilaviaBindCardsActivity activity;

	public RetryClickListener(BrilaviaBindCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.runWithProgress(null, "查询绑定卡", "请稍后......", 1);
	}
}
