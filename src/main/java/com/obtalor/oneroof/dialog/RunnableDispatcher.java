package com.obtalor.oneroof.dialog;

/**
 * mode 0 expects a DialogJourney in event, any other mode a PopHouseFilter; a mismatched type
 * fails with ClassCastException only when run.
 */
final public class RunnableDispatcher implements Runnable {

    /**
     * <p>Constructor for RunnableDispatcher.</p>
     *
     * @param event a {@link java.lang.Object} object
     * @param mode  a int
     */
    public RunnableDispatcher(Object event, int mode) {
        this.mode = mode;
        this.event = event;
    }

    public final int mode;
    public final Object event;

    /** {@inheritDoc} */
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                DialogJourney.dismissSafely((DialogJourney) event);
                break;
            default:
                ((PopHouseFilter) event).updateCategoryHeight();
                break;
        }
    }

}
