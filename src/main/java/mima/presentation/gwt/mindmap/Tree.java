/*
 * Base widget for the mind map and each subtree: a horizontal row, middle-aligned, that observes
 * one model Node. Construction stores the node, builds the row, makes the node view through
 * createRoot, and then registers as observer. On attach and on each node change, updateView runs
 * the subclass hooks. It rebuilds the children first, then sets visibility from isExpanded, then
 * redraws edges against the resulting layout.
 */
package mima.presentation.gwt.mindmap;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;

import mima.domain.Node;
import mima.domain.NodeObserver;
import mima.presentation.gwt.node.NodeView;

abstract class Tree extends Composite implements NodeObserver {

	/**
	 * The width in pixels of every edge column, and so of each edge canvas.
	 */
	protected static final int EDGES_WIDTH = 40;
	private Node _node;
	private NodeView _root;
	private HorizontalPanel _tree;

	protected Tree(Node node) {
		// Must precede createRoot, because subclasses' createRoot implementations read the node
		// through getNode.
		_node = node;
		_tree = new HorizontalPanel();
		_tree.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		initWidget(_tree);
		_root = createRoot();
		_node.registerObserver(this);
	}
	
	protected AbsolutePanel createEdgesContainer() {
		AbsolutePanel edges = new AbsolutePanel();
		edges.setWidth(EDGES_WIDTH + "px");
		edges.setHeight("100%");
		// The edges stand outside the column's own box, so they must not be clipped.
		edges.getElement().getStyle().setProperty("overflow", "visible");
		return edges;
	}

	protected abstract NodeView createRoot();

	protected abstract void expand(boolean value);

	protected int getAbsoluteEdgeConnectionPointY() {
		return _root.getAbsoluteEdgeConnectionPointY();
	}
	
	protected Node getNode() {
		return _node;
	}
	
	protected NodeView getNodeView() {
		return _root;
	}
	
	protected HorizontalPanel getTree() {
		return _tree;
	}

	public void nodeChanged() {
		updateView();
	}
	
	/**
	 * Running updateView on attach gives redrawAllEdges real absolute positions to measure.
	 */
	protected void onLoad() {
		super.onLoad();
		updateView();
	}
	
	protected abstract void redrawAllEdges();
	
	protected abstract void updateTreeStructure();

	private void updateView() {
		// Edges come last, because they depend on where structure changes and visibility have
		// moved the nodes.
		updateTreeStructure();
		expand(_node.isExpanded());
		redrawAllEdges();
	}

}
