package mima.domain;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A <code>SubNode</code> stores its super <code>Node</code> and its own
 * <code>SubNodes</code>. Whether it is a left or right <code>SubNode</code>
 * is decided by its super <code>Node</code>.
 */
public class SubNode extends Node {

    private static final Frame DEFAULT_FRAME = Frame.UNDERLINE;

    private static final String DEFAULT_TITLE = "";

    private Collection _subNodes;

    private Node _superNode;

    /**
     * Creates a new <code>SubNode</code> of <code>superNode</code>, as a left
     * or right <code>SubNode</code> of <code>superNode</code> depending on
     * their previous <code>SubNodes</code>.
     * 
     * Precondition: <code>superNode != null</code>
     * 
     * @param superNode
     *            Super <code>Node</code> of <code>this</code> <code>SubNode</code>
     */
    public SubNode(Node superNode) {
        // The null check follows super() because that call has to come first.
        super(DEFAULT_TITLE, DEFAULT_FRAME);
        if (superNode == null) {
            throw new IllegalArgumentException("superNode can't be null");
        }
        // Must be set before setSuperNode: invariant() calls getSubNodes(), which copies this list
        // and would throw on null with assertions enabled.
        this._subNodes = new ArrayList();
        this.setSuperNode(superNode);
        assert this._superNode == superNode;
        this.invariant();
    }

    /**
     * Adds given <code>subNode</code> to <code>this</code> <code>Node</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> to be added to <code>this</code>
     *            <code>Node</code>
     */
    protected void doAdd(SubNode subNode) {
        this.checkNotNull(subNode);
        this.invariant();
        // A SubNode is held at most once; adding it again fails this assertion when assertions are
        // enabled.
        assert !this._subNodes.contains(subNode);
        this._subNodes.add(subNode);
        assert this._subNodes.contains(subNode);
        this.invariant();
    }

    /**
     * Removes <code>subNode</code> from <code>this</code> <code>Node</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> which is to be removed from
     *            <code>this</code> <code>Node</code>
     */
    protected void doRemove(SubNode subNode) {
        this.checkNotNull(subNode);
        this.invariant();
        this._subNodes.remove(subNode);
        assert !this._subNodes.contains(subNode);
        this.invariant();
    }

    /**
     * Returns a <code>Collection</code> of <code>SubNodes</code> of
     * <code>this</code> <code>Node</code>.
     * 
     * @return <code>Collection</code> of <code>SubNodes</code> of
     *         <code>this</code> <code>Node</code>
     */
    public Collection getSubNodes() {
        return new ArrayList(this._subNodes);
    }

    /**
     * Returns the super <code>Node</code> of <code>this</code>
     * <code>Node</code>.
     * 
     * @return the super <code>Node</code> of <code>this</code> <code>Node</code>
     */
    public Node getSuperNode() {
        return this._superNode;
    }

    /**
     * Checks all invariants.
     * <ul>
     * <li><code>SubNodes</code> of <code>this</code> Node are not null</li>
     * <li>super
     * </ul>
     */
    protected void invariant() {
        super.invariant();
        assert this.getSubNodes() != null;
    }

    /**
     * Returns true if <code>this</code> <code>Node</code> is a right
     * <code>Node</code>, false if it is a left <code>Node</code>.
     * 
     * @return true if <code>this</code> <code>Node</code> is a right
     *         <code>Node</code>, false if it is a left <code>Node</code>
     */
    public boolean isRight() {
        // Throws NullPointerException once detached, since _superNode is then null.
        return this._superNode.isRight(this);
    }

    /**
     * Returns true if <code>subNode</code> is on the <code>right</code> side,
     * false if it is on the <code>left</code> side. The <code>SubNodes</code>
     * of <code>this</code> <code>SubNode</code> lie on the same side as
     * <code>this</code> <code>SubNode</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> which is to be checked for left or right
     *            position in <code>this</code> <code>SubNode</code>
     * @return true if <code>this</code> <code>SubNode</code> is on the
     *         <code>right</code> side of its super <code>Node</code>, false
     *         if it is on the <code>left</code> side
     */
    protected boolean isRight(SubNode subNode) {
        // The argument is ignored: every SubNode below this one lies on this one's side, found by
        // asking up the chain to the CentralNode.
        return this._superNode.isRight(this);
    }

    /**
     * Removes <code>this</code> <code>SubNode</code> from it's super
     * <code>Node</code>.
     */
    public void removeFromSuperNode() {
        this.invariant();
        // The SubNode keeps its own SubNodes; only the link to its super node is cut.
        this.setSuperNode(null);
        assert this.getSuperNode() == null;
        this.invariant();
    }

    /**
     * Sets <code>superNode</code> as new <code>superNode</code> of
     * <code>this</code> <code>SubNode</code>.
     * 
     * @param superNode
     *            new <code>superNode</code> for <code>this</code>
     *            <code>SubNode</code>
     */
    public void setSuperNode(Node superNode) {
        this.invariant();
        // Detach from the old super node first, so it drops this SubNode and notifies its
        // observers before the new one adds it.
        if (this._superNode != null) {
            this._superNode.remove(this);
        }
        // Assigned before add() so observers of the new super node already see this SubNode
        // attached. At a CentralNode the side is chosen anew on every add, even when superNode is
        // the current one.
        this._superNode = superNode;
        if (this._superNode != null) {
            this._superNode.add(this);
        }
        assert this.getSuperNode() == superNode;
        this.invariant();
    }
}
