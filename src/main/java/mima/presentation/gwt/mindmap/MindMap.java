/*
 * Builds the root of the mind map around a new CentralNode and lays it out in one row. The row
 * holds left subtrees, left edges, the central node view, right edges and right subtrees. Tree's
 * constructor calls createRoot before any MindMap field is assigned, so createRoot reads only the
 * node. The four containers are filled and drawn only later, when Tree calls updateTreeStructure
 * and redrawAllEdges.
 */
package mima.presentation.gwt.mindmap;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasHorizontalAlignment.HorizontalAlignmentConstant;
import com.google.gwt.user.client.ui.VerticalPanel;

import mima.domain.CentralNode;
import mima.presentation.gwt.node.CentralNodeView;
import mima.presentation.gwt.node.NodeView;

public class MindMap extends Tree {

	private VerticalPanel _leftSubTrees;
	private AbsolutePanel _leftEdges;
	/**
	 * This initializer runs after Tree's constructor has returned, so it is still null while
	 * createRoot runs there.
	 */
	private VerticalPanel _rightSubTrees = createRightSubTreesContainer();
	private AbsolutePanel _rightEdges;

	public MindMap() {
		super(new CentralNode());
		_leftSubTrees = createLeftSubTreesContainer();
		_rightEdges = createEdgesContainer();
		_leftEdges = createEdgesContainer();
		composeMindMap();
	}

	private void composeMindMap() {
		getTree().add(_leftSubTrees);
		getTree().add(_leftEdges);
		getTree().add(getNodeView());
		getTree().add(_rightEdges);
		getTree().add(_rightSubTrees);
	}

	private VerticalPanel createLeftSubTreesContainer() {
		return createSubTreesContainer(HasHorizontalAlignment.ALIGN_RIGHT);
	}

	private VerticalPanel createRightSubTreesContainer() {
		return createSubTreesContainer(HasHorizontalAlignment.ALIGN_LEFT);
	}
	
	private VerticalPanel createSubTreesContainer(HorizontalAlignmentConstant alignment) {
		VerticalPanel subTrees = new VerticalPanel();
		subTrees.setHorizontalAlignment(alignment);
		return subTrees;
	}
	
	/**
	 * Hides or shows both sides together; the central node view itself always stays visible.
	 */
	protected void expand(boolean value) {
		_rightSubTrees.setVisible(value);
		_rightEdges.setVisible(value);
		_leftSubTrees.setVisible(value);
		_leftEdges.setVisible(value);
	}

	private CentralNode getCentralNode() {
		return (CentralNode)getNode();
	}
	
	public String getCentralNodeTitle() {
		return getNodeView().getNodeTitle();
	}

	/**
	 * Each side's edge column is drawn from that side's subtrees, recursing into every deeper
	 * level.
	 */
	protected void redrawAllEdges() {
		SubTree.redrawAllEdges(_rightEdges, _rightSubTrees);
		SubTree.redrawAllEdges(_leftEdges, _leftSubTrees);
	}

	/**
	 * Passing this as the parent makes each first-level edge meet the central node's connection
	 * point.
	 */
	protected void updateTreeStructure() {
		SubTree.updateTreeStructure(this, getCentralNode().getRightSubNodes(), _rightSubTrees);
		SubTree.updateTreeStructure(this, getCentralNode().getLeftSubNodes(), _leftSubTrees);
	}

	protected NodeView createRoot() {
		return new CentralNodeView(getCentralNode());
	}
}
