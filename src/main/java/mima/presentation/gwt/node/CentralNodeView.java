/*
 * Shows a central node through the shared node view, always composed to the right.
 */
package mima.presentation.gwt.node;

import mima.domain.CentralNode;

public class CentralNodeView extends NodeView {
	
	private static final boolean IS_COMPOSE_RIGHT = true;

	public CentralNodeView(CentralNode centralNode) {
		super(centralNode, IS_COMPOSE_RIGHT);
	}
}
