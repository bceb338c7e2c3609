package com.prisavia.jalsalia.ui.widget.showcase.layout;

import com.prisavia.jalsalia.ui.widget.showcase.ShowCaseView;
import com.prisavia.jalsalia.ui.widget.showcase.shape.IShape;
import com.prisavia.jalsalia.ui.widget.showcase.target.ITarget;

/**
 * Implementations both position the view and attach it to a parent; callers must supply a non-null
 * view to each method.
 */
public interface ILayoutController {
	/**
	 * Lay out the show case view based on the parameters
	 * @param showCaseView Show case view being added
	 * @param target Target being focused on
	 * @param shape Shape being used to focus on the target
	 */
	public void layout(ShowCaseView showCaseView, ITarget target, IShape shape);

	/**
	 * Add the show case view to the parent
	 * @param showCaseView Show case view being added
	 */
	public void addView(ShowCaseView showCaseView);
}
