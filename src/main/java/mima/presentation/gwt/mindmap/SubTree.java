/*
 * Shows one SubNode and, recursively, its children as a row of node view, edge column and child
 * column. Two static helpers drive the whole tree. updateTreeStructure brings a child column in
 * line with the model's node collection, adding or removing SubTrees and deregistering the removed
 * ones' observers. redrawAllEdges then measures absolute positions to draw one Bezier canvas per
 * child. Any redraw request climbs through _superTree to the top Tree, which redraws every edge
 * from there down.
 */
package mima.presentation.gwt.mindmap;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment.HorizontalAlignmentConstant;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwt.components.client.Canvas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import mima.domain.SubNode;
import mima.presentation.gwt.node.NodeView;
import mima.presentation.gwt.node.SubNodeView;

abstract class SubTree extends Tree {

	private static final String VERTICAL_PADDING = "20px";
	private AbsolutePanel _edges;
	private VerticalPanel _subTrees;
	private Tree _superTree;

	/**
	 * New nodes are appended after the subtrees kept from before, whatever their place in
	 * subNodes; isRight picks the side class.
	 */
	private static void addSubTrees(Tree superTree, Collection subNodes, ComplexPanel subTrees,
									Collection oldSubNodes) {
		for (Iterator subNodesIterator = subNodes.iterator(); subNodesIterator.hasNext(); ) {
			SubNode subNode = (SubNode)subNodesIterator.next();
			if (!oldSubNodes.contains(subNode)) {
				SubTree subTree;
				if (subNode.isRight()) {
					subTree = new RightSubTree(superTree, subNode);
				} else {
					subTree = new LeftSubTree(superTree, subNode);
				}
				subTrees.add(subTree);
			}
		}
	}

	/**
	 * Recurses depth-first, so a removed branch stops observing its whole set of nodes, not only
	 * its top.
	 */
	private static void deregisterObservers(SubTree subTree) {
		subTree.deregisterObserver();
		for (Iterator subTreesIterator = subTree._subTrees.iterator(); subTreesIterator.hasNext(); ) {
			SubTree subSubTree = (SubTree)subTreesIterator.next();
			deregisterObservers(subSubTree);
		}
	}

	/**
	 * Positions come from absolute page coordinates, so this gives sensible results only once the
	 * widgets are attached and laid out. Clearing first keeps edges from piling up on each redraw.
	 */
	static void redrawAllEdges(AbsolutePanel edges, ComplexPanel subTrees) {
		edges.clear();
		for (Iterator subTreesIterator = subTrees.iterator(); subTreesIterator.hasNext(); ) {
			SubTree subTree = (SubTree)subTreesIterator.next();
			Widget edge = subTree.createBezierEdge();
			int edgeY = subTree.calculateEdgeY(edges);
			edges.add(edge, 0, edgeY);
			redrawAllEdges(subTree._edges, subTree._subTrees);
		}
	}

	/**
	 * Walks a snapshot rather than the panel itself, so removing widgets cannot upset the
	 * iteration.
	 */
	private static void removeSubTrees(Collection subNodes, ComplexPanel subTrees,
									   Collection oldSubNodeViews) {
		for (Iterator oldSubTreesIterator = oldSubNodeViews.iterator(); oldSubTreesIterator.hasNext(); ) {
			SubTree oldSubTree = (SubTree)oldSubTreesIterator.next();
			if (!subNodes.contains(oldSubTree.getSubNode())) {
				subTrees.remove(oldSubTree);
				deregisterObservers(oldSubTree);
			}
		}
	}

	/**
	 * Removal runs before addition, and both use contains on snapshots taken before either change.
	 * A node still present therefore keeps its existing SubTree and widget state.
	 */
	static void updateTreeStructure(Tree superTree, Collection subNodes, ComplexPanel subTrees) {
		Collection oldSubTrees = new ArrayList();
		Collection oldSubNodes = new ArrayList();
		for (Iterator subTreesIterator = subTrees.iterator(); subTreesIterator.hasNext(); ) {
			SubTree subTree = (SubTree)subTreesIterator.next();
			oldSubTrees.add(subTree);
			oldSubNodes.add(subTree.getSubNode());
		}
		removeSubTrees(subNodes, subTrees, oldSubTrees);
		addSubTrees(superTree, subNodes, subTrees, oldSubNodes);
	}

	/**
	 * Both containers must exist before composeSubTree, because the subclasses add them. The
	 * parent constructor has already called createRoot, which uses only the node.
	 */
	SubTree(Tree superTree, SubNode subNode) {
		super(subNode);
		_superTree = superTree;
		_edges = createEdgesContainer();
		_subTrees = createSubTreesContainer();
		composeSubTree();
	}

	/**
	 * Screen y grows downward, so a positive value means the child lies above its parent. E.g.
	 * parent point 300, child point 250 gives 50, an upward edge.
	 */
	private int calculateEdgeHeight() {
		return _superTree.getAbsoluteEdgeConnectionPointY() - getAbsoluteEdgeConnectionPointY();
	}
	
	/**
	 * The canvas top sits at whichever end is higher. E.g. edges top 200, child point 250 and edge
	 * up gives 249 - 200 = 49.
	 */
	private int calculateEdgeY(final Widget superTreeEdges) {
		if (calculateIsEdgeUp()) {
			return getAbsoluteEdgeConnectionPointY() - superTreeEdges.getAbsoluteTop() - 1;
		}
		return _superTree.getAbsoluteEdgeConnectionPointY() - superTreeEdges.getAbsoluteTop();
	}

	/**
	 * A height of zero counts as upward.
	 */
	private boolean calculateIsEdgeUp() {
		if (calculateEdgeHeight() >= 0) {
			return true;
		}
		return false;
	}

	protected abstract void composeSubTree();
	
	/**
	 * Runs from the parent's side to the child's and arrives horizontally. E.g. a right edge
	 * rising 50px goes from (0,50) to (40,0). The canvas is one pixel taller than the rise, so level
	 * points still get a line.
	 */
	private Widget createBezierEdge() {
		int height = Math.abs(calculateEdgeHeight());
		int y1, y2;
		if (calculateIsEdgeUp()) {
			y1 = height;
			y2 = 0;
		} else {
			y1 = 0;
			y2 = height;
		}
		int x1, x2;
		if (isRightEdge()) {
			x1 = 0;
			x2 = EDGES_WIDTH;
		} else {
			x1 = EDGES_WIDTH;
			x2 = 0;
		}
		Canvas canvas = new Canvas(EDGES_WIDTH, height + 1);
		canvas.moveTo(x1, y1);
		// Both control points lie on the start's x, so the curve leaves the parent's side
		// vertically before bending.
		canvas.bezierCurveTo(x1, y1, x1, y2, x2, y2);
		canvas.setStrokeColor("blue");
		canvas.stroke();
		return canvas;
	}

	/**
	 * The padding box below the node spaces this subtree 20px from the next sibling in the
	 * parent's column.
	 */
	protected VerticalPanel createNodeViewContainer() {
		VerticalPanel nodeViewContainer = new VerticalPanel();
		nodeViewContainer.add(getNodeView());
		nodeViewContainer.add(createVerticalPaddingBox());
		return nodeViewContainer;
	}

	protected NodeView createRoot() {
		return new SubNodeView(getSubNode());
	}

	private VerticalPanel createSubTreesContainer() {
		VerticalPanel subTrees = new VerticalPanel();
		subTrees.setHorizontalAlignment(getSubTreesHorizontalAlignment());
		return subTrees;
	}

	private Widget createVerticalPaddingBox() {
		Label verticalPaddingBox = new Label();
		// Dropping the default style lets the set height alone decide the box's size.
		verticalPaddingBox.removeStyleName("gwt-Label");
		verticalPaddingBox.setHeight(VERTICAL_PADDING);
		return verticalPaddingBox;
	}
	
	/**
	 * Stops both the model link and the node view's own observer, so a detached subtree no longer
	 * reacts to changes.
	 */
	private void deregisterObserver() {
		getSubNode().deregisterObserver(this);
		getNodeView().deregisterObserver();
	}

	/**
	 * Collapsing hides only children and edges; this subtree's own node view stays visible.
	 */
	protected void expand(boolean value) {
		_subTrees.setVisible(value);
		_edges.setVisible(value);
	}
	
	protected AbsolutePanel getEdges() {
		return _edges;
	}

	private SubNode getSubNode() {
		return (SubNode)getNode();
	}
	
	protected VerticalPanel getSubTrees() {
		return _subTrees;
	}
	
	protected abstract HorizontalAlignmentConstant getSubTreesHorizontalAlignment();

	protected abstract boolean isRightEdge();

	/**
	 * Delegates upward: a change here can move other branches, so the redraw must start at the top
	 * Tree. Only a null parent stops the climb.
	 */
	protected void redrawAllEdges() {
		if (_superTree != null) {
			_superTree.redrawAllEdges();
		}
	}
	
	protected void updateTreeStructure() {
		updateTreeStructure(this, getSubNode().getSubNodes(), _subTrees);
	}

}
