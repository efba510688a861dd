package mima.domain;

import junit.framework.TestCase;

/**
 * <code>NodeTest</code> is a <code>TestCase</code>.
 */
public abstract class NodeTest extends TestCase {

    /**
     * Set to <code>true</code> when the registered <code>NodeObserver</code>
     * has been notified.
     */
    private boolean _isNodeChangedCalled;

    /**
     * The <code>Node</code> which is to be tested.
     */
    private Node _node;

    /**
     * Creates a new instance of <code>Node</code>.
     * 
     * Postcondition: <code>
     * result instanceof Node
     * </code>
     * 
     * @return <code>Node</code>
     */
    protected abstract Node createNode();

    /**
     * Initializes the <code>Node</code> field of <code>this</code>
     * <code>NodeTest</code>.
     */
    protected void setUp() throws Exception {
        // Each concrete test supplies its Node through createNode(), so every test here runs for
        // CentralNode and SubNode alike.
        this._node = this.createNode();
    }

    /**
     * Tests creation of <code>Node</code>.
     */
    public void testCreateNode() {
        assertEquals(null, this._node.getLink());
        assertEquals(null, this._node.getNote());
        assertTrue(this._node.isExpanded());
        assertFalse(this._node.hasSubNodes());
    }

    /**
     * Tests expandAll method of <code>Node</code>.
     */
    public void testExpandAll() {
        // The Node and all three SubNodes are collapsed first, so expandAll() has to reach the
        // grandchildren for the test to pass.
        this._node.toggleExpansion();
        SubNode subNode1 = new SubNode(this._node);
        subNode1.toggleExpansion();
        SubNode subNode2 = new SubNode(subNode1);
        subNode2.toggleExpansion();
        SubNode subNode3 = new SubNode(subNode1);
        subNode3.toggleExpansion();
        assertFalse(this._node.isExpanded());
        assertFalse(subNode1.isExpanded());
        assertFalse(subNode2.isExpanded());
        this._node.expandAll();
        assertTrue(this._node.isExpanded());
        assertTrue(subNode1.isExpanded());
        assertTrue(subNode2.isExpanded());
        assertTrue(subNode3.isExpanded());
    }

    /**
     * Tests hasSubNodes method of <code>Node</code>.
     */
    public void testHasSubNodes() {
        // SubNodes are added and removed through the SubNode, since add and remove on Node are
        // protected.
        SubNode subNode = new SubNode(this._node);
        assertTrue(this._node.hasSubNodes());
        subNode.removeFromSuperNode();
        assertFalse(this._node.hasSubNodes());
    }

    /**
     * Tests observer methods of <code>Node</code> and a NodeObserver.
     */
    public void testObserver() {
        NodeObserver nodeObserver = new NodeObserver() {

            public void nodeChanged() {
                NodeTest.this._isNodeChangedCalled = true;
            }
        };
        // The flag is cleared before each change below so every assertion checks a single
        // notification.
        this._node.registerObserver(nodeObserver);
        // for title changes
        this._isNodeChangedCalled = false;
        this._node.setTitle("title");
        assertEquals(true, this._isNodeChangedCalled);
        // for link changes
        this._isNodeChangedCalled = false;
        this._node.setLink("link");
        assertEquals(true, this._isNodeChangedCalled);
        // for note changes
        this._isNodeChangedCalled = false;
        this._node.setNote("note");
        assertEquals(true, this._isNodeChangedCalled);
        // for frame changes
        this._isNodeChangedCalled = false;
        this._node.setFrame(Node.Frame.RECTANGLE);
        assertEquals(true, this._isNodeChangedCalled);
        // for added subNodes
        this._isNodeChangedCalled = false;
        // Creating a SubNode notifies its super node, because the constructor attaches it through
        // setSuperNode and add.
        SubNode subNode = new SubNode(this._node);
        assertEquals(true, this._isNodeChangedCalled);
        // for removed subNodes
        this._isNodeChangedCalled = false;
        // Detaching goes through remove on the super node, which notifies its observers.
        subNode.removeFromSuperNode();
        assertEquals(true, this._isNodeChangedCalled);
        // to check whether NodeObserver was deregistered
        this._node.deregisterObserver(nodeObserver);
        // After deregistering, a change has to leave the flag false.
        this._isNodeChangedCalled = false;
        this._node.setTitle("title");
        assertEquals(false, this._isNodeChangedCalled);
    }

    /**
     * Tests setFrame method of <code>Node</code>.
     */
    public void testSetFrame() {
        this._node.setFrame(Node.Frame.CIRCLE);
        assertEquals(Node.Frame.CIRCLE, this._node.getFrame());
    }

    /**
     * Tests toggleExpansion method of <code>Node</code>.
     */
    public void testToggleExpand() {
        assertTrue(this._node.isExpanded());
        this._node.toggleExpansion();
        assertFalse(this._node.isExpanded());
        this._node.toggleExpansion();
        assertTrue(this._node.isExpanded());
    }
}
