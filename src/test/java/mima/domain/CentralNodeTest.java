package mima.domain;

/**
 * <code>CentralNodeTest</code> is a <code>NodeTest</code> with superclass
 * <code>TestCase</code>.
 */
public class CentralNodeTest extends NodeTest {

    private CentralNode _centralNode;

    /**
     * Creates a new instance of <code>CentralNode</code>.
     * 
     * Postcondition: <code>
     * result instanceof CentralNode
     * </code>
     * 
     * @return <code>CentralNode</code>
     */
    protected Node createNode() {
        return new CentralNode();
    }

    /**
     * Initializes the <code>CentralNode</code> field
     * of <code>this CentralNodeTest</code>
     */
    protected void setUp() throws Exception {
        super.setUp();
        this._centralNode = new CentralNode();
    }

    /**
     * Tests creation of a <code>CentralNode</code>.
     */
    public void testCreateCentralNode() {
        assertEquals("Edit this node", this._centralNode.getTitle());
        assertEquals(Node.Frame.CIRCLE, this._centralNode.getFrame());
    }

    /**
     * Tests isRight method of <code>CentralNode</code>.
     */
    public void testIsRight() {
        // Sides alternate starting right: sizes (0,0), (1,0) and (1,1) give right, left and right.
        SubNode subNode1 = new SubNode(this._centralNode);
        assertTrue(subNode1.isRight());
        SubNode subNode2 = new SubNode(this._centralNode);
        assertFalse(subNode2.isRight());
        SubNode subNode3 = new SubNode(this._centralNode);
        assertTrue(subNode3.isRight());
        // A SubNode below a SubNode takes the side of its top-level ancestor, so moving subNode5
        // under subNode3 makes it right.
        SubNode subNode4 = new SubNode(subNode1);
        assertTrue(subNode4.isRight());
        SubNode subNode5 = new SubNode(subNode2);
        assertFalse(subNode5.isRight());
        subNode5.setSuperNode(subNode3);
        assertTrue(subNode5.isRight());
        // With subNode2 gone the sides are right 2, left 0; re-adding sends it left because 2 <= 0
        // fails.
        subNode2.removeFromSuperNode();
        assertTrue(subNode1.isRight());
        assertTrue(subNode3.isRight());
        subNode2.setSuperNode(this._centralNode);
        assertFalse(subNode2.isRight());
    }

    /**
     * Tests that removing a right SubNode from even sides moves a left SubNode to the right.
     */
    public void testRemoveRightSubNodeKeepsRightAtLeastLeft() {
        SubNode subNode1 = new SubNode(this._centralNode);
        SubNode subNode2 = new SubNode(this._centralNode);
        subNode1.removeFromSuperNode();
        assertTrue(subNode2.isRight());
        assertTrue(this._centralNode.getLeftSubNodes().isEmpty());
    }
}
