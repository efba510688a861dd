package mima.domain;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A <code>Node</code> stores the title, the link, the frame and it's isExpanded
 * status. A <code>Node</code> can have <code>SubNodes</code>.
 */
public abstract class Node {

    /**
     * Enumeration of the <code>Frames</code> which are available for a
     * <code>Node</code>.
     */
    public static class Frame {

        /**
         * Constant for supported <code>frame</code> <code>CIRCLE</code>.
         */
        public static final Frame CIRCLE = new Frame();

        /**
         * Constant for supported <code>frame</code> <code>NONE</code>.
         */
        public static final Frame NONE = new Frame();

        /**
         * Constant for supported <code>frame</code> <code>RECTANGLE</code>.
         */
        public static final Frame RECTANGLE = new Frame();

        /**
         * Constant for supported <code>frame</code> <code>UNDERLINE</code>.
         */
        public static final Frame UNDERLINE = new Frame();

        /**
         * Class <code>Frame</code> may not be called from outside.
         */
        private Frame() {}
    }

    /**
     * The <code>title</code> to be displayed for <code>this</code>
     * <code>Node</code>.
     */
    private String _title;

    /**
     * The <code>frame</code> to be displayed for <code>this</code>
     * <code>Node</code>.
     */
    private Frame _frame;

    /**
     * The <code>URL</code> the user entered as <code>link</code>.
     */
    private String _link;

    /**
     * A <code>note</code> which can be entered for the <code>Node</code>.
     */
    private String _note;

    /**
     * <code>True</code> if <code>this</code> <code>Node</code> is expanded,
     * <code>false</code> if it is collapsed.
     */
    private boolean _isExpanded;

    /**
     * The <code>Collection</code> of <code>NodeObservers</code> of
     * <code>this</code> <code>Node</code> which gets notified on a
     * <code>change</code> of <code>this</code> <code>Node</code>.
     */
    private Collection _nodeObservers;

    /**
     * Creates a new instance of <code>Node</code> with given
     * <code>title</code> and <code>frame</code>. <code>This</code>
     * <code>Node</code> is expanded at the beginning and has no
     * <code>SubNode</code>s.
     * 
     * @param title
     *            The <code>title</code> to be displayed for <code>this</code>
     *            <code>Node</code>.
     * @param frame
     *            The <code>frame</code> to be displayed for <code>this</code>
     *            <code>Node</code>.
     */
    protected Node(String title, Frame frame) {
        // Only the frame is checked; the title may be null. No invariant() here, since it calls
        // the abstract getSubNodes() before the subclass has set up its collections.
        this.checkNotNull(frame);
        this._title = title;
        this._frame = frame;
        this._isExpanded = true;
        // A HashSet, so an observer is held at most once and observers are notified in no fixed
        // order.
        this._nodeObservers = new HashSet();
    }

    /**
     * Adds given <code>subNode</code> to <code>this</code> <code>Node</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> to be added to <code>this</code>
     *            <code>Node</code>
     */
    protected void add(SubNode subNode) {
        // Called from SubNode.setSuperNode after the SubNode already records this Node as its
        // super node. Observers are notified only after doAdd, so they see the new SubNode.
        this.checkNotNull(subNode);
        this.invariant();
        this.doAdd(subNode);
        this.fireNodeChanged();
        assert this.hasSubNodes() == true;
        assert this.hasSubNode(subNode) == true;
        assert this.getSubNodesCount() > 0;
        this.invariant();
    }

    /**
     * Checks whether <code>frame</code> is not <code>null</code>.
     * 
     * @param frame
     *            Frame which is to be checked for non-emptiness.
     */
    private void checkNotNull(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("frame can't be null");
        }
    }

    /**
     * Checks whether <code>observer</code> is not <code>null</code>.
     * 
     * @param observer
     *            <code>Observer</code> which is to be checked for
     *            non-emptiness.
     */
    private void checkNotNull(NodeObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("observer can't be null");
        }
    }

    /**
     * Checks whether <code>SubNode</code> <code>subNode</code> is not
     * <code>null</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> which has to be checked for non-emptiness
     */
    protected void checkNotNull(SubNode subNode) {
        if (subNode == null) {
            throw new IllegalArgumentException("subNode can't be null");
        }
    }

    /**
     * Deregistering an observer that is not registered changes nothing.
     */
    public void deregisterObserver(NodeObserver observer) {
        this.checkNotNull(observer);
        this.invariant();
        this._nodeObservers.remove(observer);
        assert !this.isRegisteredObserver(observer);
        this.invariant();
    }

    /**
     * Adds given <code>subNode</code> to <code>this</code> <code>Node</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> to be added to <code>this</code>
     *            <code>Node</code>
     */
    protected abstract void doAdd(SubNode subNode);

    /**
     * Removes <code>subNode</code> from <code>this</code> <code>Node</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> which is to be removed from <code>this</code>
     *            <code>Node</code>
     */
    protected abstract void doRemove(SubNode subNode);

    /**
     * <code>This</code> <code>Node</code> is
     * expanded.
     * 
     * Postcondition:
     * <ul>
     * <li><code>this.isExpanded()</code></li>
     * </ul>
     */
    public void expand() {
        // Observers are notified even when the Node was already expanded.
        this.invariant();
        this._isExpanded = true;
        this.fireNodeChanged();
        this.invariant();
    }

    /**
     * <code>This</code> <code>Node</code> and <span class="emphasis">all</span>
     * of it's <code>SubNodes</code> recursively are expanded.
     * 
     * Postcondition:
     * <ul>
     * <li><code>isExpanded()</code></li>
     * </ul>
     */
    public void expandAll() {
        this.invariant();
        this.expand();
        // Iterates a copy of the SubNodes; each one notifies its own observers through expand(),
        // and recursion goes as deep as the tree.
        Iterator subNodesIterator = this.getSubNodes().iterator();
        while (subNodesIterator.hasNext()) {
            this.invariant();
            Node subNode = (Node) subNodesIterator.next();
            subNode.expandAll();
        }
        assert this.isExpanded();
        this.invariant();
    }

    /**
     * Notifies all <code>Observers</code> of <code>this</code>
     * <code>Node</code> about a <code>change</code> of <code>this</code>
     * <code>Node</code>.
     */
    private void fireNodeChanged() {
        this.invariant();
        // Observers are called synchronously on the live set. One that registers or deregisters
        // observers of this Node inside nodeChanged() makes the HashSet iterator throw
        // ConcurrentModificationException.
        Iterator observerIterator = this._nodeObservers.iterator();
        while (observerIterator.hasNext()) {
            this.invariant();
            NodeObserver observer = (NodeObserver) observerIterator.next();
            observer.nodeChanged();
        }
        this.invariant();
    }

    /**
     * Returns the <code>frame</code> of <code>this</code> <code>Node</code>.
     * 
     * @return The <code>frame</code> of <code>this</code> <code>Node</code>.
     */
    public Frame getFrame() {
        return this._frame;
    }

    /**
     * Returns The <code>URL</code> of <code>this</code> <code>Node</code>.
     * 
     * @return The <code>URL</code> of <code>this</code> <code>Node</code>.
     */
    public String getLink() {
        return this._link;
    }

    /**
     * Returns the <code>note</code> of <code>this</code> <code>Node</code>.
     * 
     * @return the <code>note</code> of <code>this</code> <code>Node</code>
     */
    public String getNote() {
        return this._note;
    }

    /**
     * Returns a <code>Collection</code> of <code>SubNodes</code> of
     * <code>this</code> <code>Node</code>.
     * 
     * @return <code>Collection</code> of <code>SubNodes</code> of
     *         <code>this</code> <code>Node</code>
     */
    public abstract Collection getSubNodes();

    /**
     * Returns the number of <code>SubNodes</code> of <code>this</code>
     * <code>Node</code>.
     * 
     * @return the number of <code>SubNodes</code> of <code>this</code>
     *         <code>Node</code>
     */
    public int getSubNodesCount() {
        return this.getSubNodes().size();
    }

    /**
     * Returns the <code>title</code> of <code>this</code> <code>Node</code>.
     * 
     * @return The <code>title</code> of <code>this</code> <code>Node</code>.
     */
    public String getTitle() {
        return this._title;
    }

    /**
     * Returns true if <code>this</code> <code>Node</code> has a link
     * associated.
     * 
     * @return true if <code>this</code> <code>Node</code> has a link associated
     */
    public boolean hasLink() {
        // A null link and an empty link both count as no link.
        if (this._link != null && !this._link.equals("")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns true if <code>this</code> <code>Node</code> has a note
     * associated.
     * 
     * @return true if <code>this</code> <code>Node</code> has a note associated
     */
    public boolean hasNote() {
        // As with hasLink, null and empty both count as no note.
        if (this._note != null && !this._note.equals("")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns <code>true</code> if <code>this</code> <code>Node</code> has
     * <code>subNode</code> as it's <code>SubNode</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> which is to be checked for existence.
     * @return <code>true</code> if <code>this</code> <code>Node</code> has
     *         <code>subNode</code> as it's <code>SubNode</code>.
     */
    public boolean hasSubNode(SubNode subNode) {
        this.checkNotNull(subNode);
        return this.getSubNodes().contains(subNode);
    }

    /**
     * Returns true if <code>this</code> <code>Node</code> has a
     * <code>SubNode</code>.
     * 
     * Postcondition: <code>
     * result == this.getSubNodesCount() > 0
     * </code>
     * 
     * @return true if <code>this</code> <code>Node</code> has a
     *         <code>SubNode</code>
     */
    public boolean hasSubNodes() {
        if (this.getSubNodesCount() > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Checks all invariants.
     * <ul>
     * <li>frame and observers of <code>this</code> <code>Node</code> are not
     * null</li>
     * <li>number of <code>SubNodes</code> of <code>this</code> Node >= 0</li>
     * </ul>
     */
    protected void invariant() {
        // With assertions enabled each check builds a copy of the SubNodes through the subclass
        // getSubNodes(), which therefore has to work before any SubNode exists.
        assert this._frame != null;
        assert this._nodeObservers != null;
        assert this.getSubNodesCount() >= 0;
        assert this.getSubNodes() != null;
    }

    /**
     * Returns true if <code>this</code> <code>Node</code> is expanded.
     * 
     * @return true if <code>this</code> <code>Node</code> is expanded
     */
    public boolean isExpanded() {
        return this._isExpanded;
    }

    /**
     * Returns true if <code>observer</code> is attached to <code>this</code>
     * <code>Node</code>.
     * 
     * @param observer
     *            <code>Observer</code> which is to be checked for existence in
     *            <code>this</code> <code>Node</code>.
     * @return true if <code>observer</code> is attached to <code>this</code>
     *         <code>Node</code>
     */
    public boolean isRegisteredObserver(NodeObserver observer) {
        this.checkNotNull(observer);
        return this._nodeObservers.contains(observer);
    }

    /**
     * Returns true if <code>subNode</code> is on the <code>right</code> side of
     * <code>this</code> <code>Node</code>, false if it is on the
     * <code>left</code> side.
     * 
     * @param subNode
     *            <code>SubNode</code> which is to be checked for left or right
     *            position in <code>this</code> <code>Node</code>
     * @return true if <code>subNode</code> is on the <code>right</code> side of
     *         <code>this</code> <code>Node</code> , false if it is on the
     *         <code>left</code> side
     */
    protected abstract boolean isRight(SubNode subNode);

    public void registerObserver(NodeObserver observer) {
        this.checkNotNull(observer);
        this.invariant();
        // Registering the same observer twice fails this assertion when assertions are enabled;
        // otherwise the HashSet ignores the duplicate.
        assert !this._nodeObservers.contains(observer);
        this._nodeObservers.add(observer);
        assert this._nodeObservers.contains(observer);
        this.invariant();
    }

    /**
     * Removes given <code>subNode</code> from <code>this</code> <code>Node</code>.
     * 
     * @param subNode
     *            <code>SubNode</code> to be removed from <code>this</code>
     *            <code>Node</code>
     */
    protected void remove(SubNode subNode) {
        this.checkNotNull(subNode);
        this.invariant();
        // Counted before doRemove so the assertion below can demand that exactly one SubNode left.
        // Removing a SubNode not held here fails it when assertions are enabled.
        int subNodesCount = this.getSubNodesCount();
        this.doRemove(subNode);
        this.fireNodeChanged();
        assert this.hasSubNode(subNode) == false;
        assert subNodesCount - this.getSubNodesCount() == 1;
        this.invariant();
    }

    /**
     * Sets the <code>frame</code> of <code>this</code> <code>Node</code> to
     * <code>frame</code>.
     * 
     * @param frame
     *            The <code>frame</code> which is to be set for <code>this</code>
     *            <code>Node</code>.
     */
    public void setFrame(Frame frame) {
        this.checkNotNull(frame);
        this.invariant();
        this._frame = frame;
        this.fireNodeChanged();
        assert this.getFrame() == frame;
        this.invariant();
    }

    /**
     * Sets <code>link</code> of <code>this</code> <code>Node</code> to
     * <code>link</code>.
     * 
     * @param link
     *            The <code>link</code> which is to be set for <code>this</code>
     *            <code>Node</code>.
     */
    public void setLink(String link) {
        // Null is accepted and, like an empty string, makes hasLink() return false.
        this.invariant();
        this._link = link;
        this.fireNodeChanged();
        assert this.getLink() == link;
        this.invariant();
    }

    /**
     * Sets the <code>note</code> of <code>this</code> <code>Node</code> to
     * <code>note</code>.
     * 
     * @param note
     *            The <code>note</code> which is to be set for <code>this</code>
     *            <code>Node</code>.
     */
    public void setNote(String note) {
        this.invariant();
        this._note = note;
        this.fireNodeChanged();
        assert this.getNote() == note;
        this.invariant();
    }

    /**
     * Sets the <code>title</code> of <code>this</code> <code>Node</code> to
     * <code>title</code>.
     * 
     * @param title
     *            The <code>title</code> which is to be set for <code>this</code>
     *            <code>Node</code>.
     */
    public void setTitle(String title) {
        // The title may be null; no check is made.
        this.invariant();
        this._title = title;
        this.fireNodeChanged();
        assert this.getTitle() == title;
        this.invariant();
    }

    /**
     * <code>This</code> <code>Node</code> is expanded if it is collapsed, or it
     * is collapsed if is expanded.
     */
    public void toggleExpansion() {
        this.invariant();
        // Every call notifies observers, since the state always changes.
        this._isExpanded = !this._isExpanded;
        this.fireNodeChanged();
        this.invariant();
    }
}
