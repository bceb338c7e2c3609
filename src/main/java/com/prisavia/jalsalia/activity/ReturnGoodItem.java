package com.prisavia.jalsalia.activity;

import com.prisavia.jalsalia.newactivity.NewReturnActivity;

/**
 * A returnable good of an order and the reason chosen for it; a null reason means the good is not
 * returned. The same pair as the newer return screen's row, so both screens share its adapter.
 */
public class ReturnGoodItem extends NewReturnActivity.Product_Reason_Info {
}
