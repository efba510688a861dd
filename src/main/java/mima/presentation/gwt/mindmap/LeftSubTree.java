/*
 * Lays out a subtree that grows to the left of its parent: children, then the edge column, then
 * this node, so the node sits nearest its parent.
 */
package mima.presentation.gwt.mindmap;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasHorizontalAlignment.HorizontalAlignmentConstant;

import mima.domain.SubNode;

class LeftSubTree extends SubTree {

	LeftSubTree(Tree superTree, SubNode subNode) {
		super(superTree, subNode);
		
	}

	protected void composeSubTree() {
		getTree().add(getSubTrees());
		getTree().add(getEdges());
		getTree().add(createNodeViewContainer());
	}

	protected boolean isRightEdge() {
		return false;
	}

	protected HorizontalAlignmentConstant getSubTreesHorizontalAlignment() {
		// Right alignment keeps each child flush against the edge column to its right.
		return HasHorizontalAlignment.ALIGN_RIGHT;
	}

}
