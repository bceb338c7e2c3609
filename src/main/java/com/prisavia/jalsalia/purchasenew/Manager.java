/*
 * Abstract base for presenters, adding nothing to BaseTaskPresenter.
 */
package com.prisavia.jalsalia.purchasenew;

import com.jalsalia.sdk.presenter.BaseTaskPresenter;

public abstract class Manager extends BaseTaskPresenter {

}
