package com.prisavia.jalsalia.activity.purchase;

import com.ralvevo.jalsalia.util.CommonUtils;

/**
 * Keeps the state of the new address form's mobile number check.
 * <p>
 * {@link #status} is 0 when the number is not checked yet, 1 when it is free, 2 when it is not a
 * mobile number and 3 when it already belongs to an account. The check itself is the screen's task
 * 12, which sets 1 or 3 from the server's answer.
 */
public class AddressPresenter {

	public static final int UNCHECKED = 0;
	public static final int FREE = 1;
	public static final int BAD_FORMAT = 2;
	public static final int REGISTERED = 3;

	private final AddressAuRegActivity activity;
	public int status = UNCHECKED;
	private String checkedMobile;

	public AddressPresenter(AddressAuRegActivity activity) {
		this.activity = activity;
	}

	/**
	 * A number not in mobile form sets status 2. A new number resets the status to 0 and starts the
	 * server check; a number already checked keeps its answer.
	 */
	public void checkMobile(String mobile) {
		String number = mobile == null ? "" : mobile.trim();
		if (!CommonUtils.isMobile(number)) {
			status = BAD_FORMAT;
			checkedMobile = null;
			return;
		}
		if (!number.equals(checkedMobile) || status == BAD_FORMAT) {
			status = UNCHECKED;
		}
		if (status == UNCHECKED) {
			checkedMobile = number;
			activity.async(12, number);
		}
	}

	/** The server check ended: a registered number asks the user to log in. */
	public void onCheckResult(int result) {
		if (result == REGISTERED) {
			activity.showLoginDialog();
		}
	}

	/** Any other field of the form was touched: a filled-in number is checked. */
	public void onFieldClick() {
		String mobile = activity.mobileEdit.getText().toString().trim();
		if (mobile.length() > 0) {
			checkMobile(mobile);
		}
	}
}
