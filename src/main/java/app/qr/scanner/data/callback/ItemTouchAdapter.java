package app.qr.scanner.data.callback;

/**
 * A list whose rows can be moved or swiped away.
 */
public interface ItemTouchAdapter {
    /**
     * The answer is returned from onMove and decides whether the drag counts.
     */
    boolean canMove(int from, int to);

    void removeItem(int position);
}
