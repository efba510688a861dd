package mima.domain;

/**
 * <code>SubNodeTest</code> is a <code>NodeTest</code> with superclass
 * <code>TestCase</code>.
 */
public class SubNodeTest extends NodeTest {

    /**
     * Creates a new instance of <code>SubNode</code>.
     * 
     * Postcondition: <code>
     * result instanceof SubNode
     * </code>
     * 
     * @return <code>SubNode</code>
     */
    protected Node createNode() {
        // A SubNode cannot exist without a super node, so it is created under a fresh CentralNode.
        return new SubNode(new CentralNode());
    }

    /**
     * Tests removeFromSuperNode method of <code>SubNode</code>.
     */
    public void testRemoveFromSuperNode() {
        CentralNode centralNode = new CentralNode();
        SubNode subNode1 = new SubNode(centralNode);
        assertTrue(centralNode.hasSubNodes());
        subNode1.removeFromSuperNode();
        assertFalse(centralNode.hasSubNodes());
    }

    /**
     * Tests setSuperNode method of <code>SubNode</code>.
     */
    public void testSetSuperNode() {
        CentralNode centralNode = new CentralNode();
        SubNode subNode1 = new SubNode(centralNode);
        SubNode subNode2 = new SubNode(centralNode);
        SubNode subNode3 = new SubNode(subNode1);
        assertTrue(subNode1.hasSubNodes());
        assertFalse(subNode2.hasSubNodes());
        // Moving subNode3 removes it from subNode1 and adds it to subNode2 in one call.
        subNode3.setSuperNode(subNode2);
        assertTrue(subNode2.hasSubNodes());
        assertFalse(subNode1.hasSubNodes());
    }
}
