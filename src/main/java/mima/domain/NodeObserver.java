package mima.domain;

/**
 * A <code>NodeObserver</code> can be registered with a <code>Node</code>, to be
 * notified about changes of the Node. This is done through the
 * <code>nodeChanged()</code> method which has to be implemented by all
 * <code>NodeObservers</code>.
 */
public interface NodeObserver {

    /**
     * Is called on changes of the <code>Node</code>.
     */
    public void nodeChanged();
}
