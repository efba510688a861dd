package mima.presentation.gwt.mindmap;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasHorizontalAlignment.HorizontalAlignmentConstant;

import mima.domain.SubNode;

class RightSubTree extends SubTree {

	RightSubTree(Tree superTree, SubNode subNode) {
		super(superTree, subNode);
		
	}

	/**
	 * Node, edges, then children, so this branch grows rightwards.
	 */
	protected void composeSubTree() {
		getTree().add(createNodeViewContainer());
		getTree().add(getEdges());
		getTree().add(getSubTrees());
	}

	protected boolean isRightEdge() {
		return true;
	}

	/**
	 * Left alignment keeps children flush against the edges column.
	 */
	protected HorizontalAlignmentConstant getSubTreesHorizontalAlignment() {
		return HasHorizontalAlignment.ALIGN_LEFT;
	}

}
