package unnamed;

import android.content.DialogInterface;

import com.brilavia.ui.AppSession;
import com.brilavia.ui.BrilaviaLoginActivity;

/**
 * "Retry" after a failed bound-card query of the login: queries again.
 */
public class RetryClickListener2 implements DialogInterface.OnClickListener {

	private final BrilaviaLoginActivity activity;

	public RetryClickListener2(BrilaviaLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSession.bindPending = true;
		activity.runWithProgress(null, "查询绑定卡号", "请稍后......", 3);
	}
}
