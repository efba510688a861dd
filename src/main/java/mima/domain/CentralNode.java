package mima.domain;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A <code>CentralNode</code> is the top node of a <code>MindMap</code>. It
 * keeps its <code>SubNodes</code> in a left and a right
 * <code>Collection</code> and decides from their sizes whether a right or a
 * left <code>SubNode</code> has to be added next.
 */
public class CentralNode extends Node {

    private static final Frame DEFAULT_FRAME = Frame.CIRCLE;

    private static final String DEFAULT_TITLE = "Edit this node";

    /**
     * The <code>Collection</code> of left <code>SubNodes</code>.
     */
    private Collection _leftSubNodes;

    /**
     * The <code>Collection</code> of right <code>SubNodes</code>.
     */
    private Collection _rightSubNodes;

    /**
     * Both sides start empty, so the first SubNode added goes to the right.
     */
    public CentralNode() {
        super(DEFAULT_TITLE, DEFAULT_FRAME);
        this._leftSubNodes = new ArrayList();
        this._rightSubNodes = new ArrayList();
        assert this.getTitle() == DEFAULT_TITLE;
        assert this.getFrame() == DEFAULT_FRAME;
        this.invariant();
    }

    /**
     * Adds given <code>subNode</code> to a <code>Collection</code> of left or
     * right <code>SubNodes</code>. Store information about in which of these
     * <code>SubNode Collections</code> <code>subNode</code> was added.
     * 
     * @param subNode
     *            <code>SubNode</code> to be added to a <code>Collection</code>
     *            of left or right <code>SubNodes</code>
     */
    protected void doAdd(SubNode subNode) {
        this.checkNotNull(subNode);
        this.invariant();
        // Right is chosen while the right count is at most the left count, which keeps right >=
        // left as invariant() requires. Adds alternate: sizes (right 0, left 0) give right, (1, 0)
        // give left, (1, 1) give right.
        if (isAddToRightSubNodes()) {
            this._rightSubNodes.add(subNode);
        }
        else {
            this._leftSubNodes.add(subNode);
        }
        this.invariant();
    }

    /**
     * Removes <code>subNode</code> from a <code>Collection</code> of left
     * <code>SubNodes</code> or a <code>Collection</code> of right
     * <code>SubNodes</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> which is to be removed from
     *            <code>this</code> <code>CentralNode</code>
     */
    protected void doRemove(SubNode subNode) {
        this.checkNotNull(subNode);
        this.invariant();
        // A SubNode not on the right is removed from the left; if it is on neither side,
        // ArrayList.remove leaves both lists unchanged. A right removal that leaves fewer right
        // than left SubNodes moves the first left SubNode to the right, so right >= left holds;
        // a left removal is not rebalanced, so the counts can differ by more than one.
        if (this._rightSubNodes.contains(subNode)) {
            this._rightSubNodes.remove(subNode);
            if (this._rightSubNodes.size() < this._leftSubNodes.size()) {
                Object leftSubNode = this._leftSubNodes.iterator().next();
                this._leftSubNodes.remove(leftSubNode);
                this._rightSubNodes.add(leftSubNode);
            }
        }
        else {
            this._leftSubNodes.remove(subNode);
        }
        this.invariant();
    }

    /**
     * Returns a <code>Collection</code> of the left <code>SubNodes</code> of
     * <code>this</code> <code>CentralNode</code>.
     * 
     * @return <code>Collection</code> of the left <code>SubNodes</code> of
     *         <code>this</code> <code>CentralNode</code>
     */
    public Collection getLeftSubNodes() {
        // A copy, so callers cannot change a side without going through add and remove and the
        // right >= left rule.
        return new ArrayList(this._leftSubNodes);
    }

    /**
     * Returns a <code>Collection</code> of the right <code>SubNodes</code> of
     * <code>this</code> <code>CentralNode</code>.
     * 
     * @return <code>Collection</code> of the right <code>SubNodes</code> of
     *         <code>this</code> <code>CentralNode</code>
     */
    public Collection getRightSubNodes() {
        return new ArrayList(this._rightSubNodes);
    }

    /**
     * Returns a <code>Collection</code> of <span class="emphasis">all</span>
     * <code>SubNodes</code> of <code>this</code> <code>CentralNode</code>.
     * 
     * @return <code>Collection</code> of <span class="emphasis">all</span>
     *         <code>SubNodes</code> of <code>this</code> <code>CentralNode</code>
     */
    public Collection getSubNodes() {
        // Left SubNodes come first, then the right ones.
        Collection subNodes = new ArrayList(this.getLeftSubNodes());
        subNodes.addAll(this.getRightSubNodes());
        return subNodes;
    }

    /**
     * Checks all invariants.
     * <ul>
     * <li>left and right <code>SubNodes</code> are not null</li>
     * <li>number of right <code>SubNodes</code> >= number of left
     * <code>SubNodes</code></li>
     * <li>super
     * </ul>
     */
    protected void invariant() {
        super.invariant();
        assert this.getLeftSubNodes() != null;
        assert this.getRightSubNodes() != null;
        assert this.getRightSubNodes().size() >= this.getLeftSubNodes().size();
    }

    /**
     * Returns true if the next <code>SubNode</code> will be added to the right
     * <code>Collection</code> of <code>SubNodes</code>, false if it will be
     * added to the left one.
     * 
     * @return true if the next <code>SubNode</code> will be added to the
     *         right <code>Collection</code> of <code>SubNodes</code>
     */
    private boolean isAddToRightSubNodes() {
        // Ties go right. After removals the sides may be right 2, left 0; the next SubNode then
        // goes left, since 2 <= 0 fails.
        if (this._rightSubNodes.size() <= this._leftSubNodes.size()) {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns true if the given <code>SubNode</code>
     * <code>subNode</code> is in the <code>Collection</code> of right
     * <code>SubNodes</code> of <code>this</code> <code>CentralNode</code>,
     * false otherwise.
     * 
     * @param subNode
     *            <code>SubNode</code> which is to be checked for left or right
     *            position in <code>this</code> <code>CentralNode</code>
     * @return true if <code>subNode</code> is in the
     *         <code>Collection</code> of right <code>SubNodes</code> of
     *         <code>this</code> <code>CentralNode</code>, false otherwise
     */
    protected boolean isRight(SubNode subNode) {
        // False both for left SubNodes and for SubNodes not held here at all.
        if (this._rightSubNodes.contains(subNode)) {
            return true;
        }
        else
        {
            return false;
        }
    }
}
