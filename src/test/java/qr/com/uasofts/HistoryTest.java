/*
 * Exercises the History tab against results saved through the test base. openHistoryWith saves one
 * result per content, opens the tab, and waits until the list has loaded and laid out every row.
 * The tests then check the empty state, row text and order, that tapping a row opens its result
 * marked as history, and that a swipe removes a row from both the adapter and storage.
 */
package qr.com.uasofts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.qrcode.scanner.data.model.ScanResult;
import app.qrcode.scanner.databinding.HistoryFragmentBinding;
import app.ui.history.HistoryFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import qr.com.uasofts.ui.home.HomeActivity;
import qr.com.uasofts.ui.scanresult.ScanResultActivity;

public class HistoryTest extends AppTestBase {
    private HomeActivity home;
    private HistoryFragmentBinding binding;

    private RecyclerView openHistoryWith(String... contents) throws InterruptedException {
        for (int i = 0; i < contents.length; i++) {
            // The loop index goes in as the third argument, so saved results differ by it as well
            // as by content.
            save(new ScanResult(contents[i], 1, i));
        }
        home = startHome();
        shadowOf(home).clearNextStartedActivities();
        home.binding.textViewHistory.performClick();
        binding = AppTestBase.<HistoryFragment>shown(home).binding;
        RecyclerView list = binding.recyclerViewHistory;
        // This waits until both the adapter count and the number of laid-out children match what
        // was saved; with no contents, both must be zero.
        idleUntil(() -> list.getAdapter().getItemCount() == contents.length && list.getChildCount() == contents.length);
        return list;
    }

    private static String row(RecyclerView list, int position) {
        // Each row's item view is itself a TextView, so its text is the row content.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void emptyHistoryShowsTheEmptyViewAndMessage() throws Exception {
        openHistoryWith();
        idleUntil(() -> binding.emptyMessage.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, binding.emptyView.getVisibility());
        // The latest dialog the screen showed must be closed again once the empty state is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedResultsAreListed() throws Exception {
        RecyclerView list = openHistoryWith("first", "second");
        // Rows appear in the order the results were saved.
        assertEquals("first", row(list, 0));
        assertEquals("second", row(list, 1));
        assertEquals(View.GONE, binding.emptyMessage.getVisibility());
        assertEquals(View.INVISIBLE, binding.emptyView.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingARowOpensItsResult() throws Exception {
        RecyclerView list = openHistoryWith("first", "second");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("second", ((ScanResult) next.getParcelableExtra("model")).content);
        // Opening from history sets is_history, which the result screen reads to skip copying and
        // saving.
        assertTrue(next.getBooleanExtra("is_history", false));
    }

    @Test
    public void swipingARowAwayDeletesIt() throws Exception {
        RecyclerView list = openHistoryWith("first", "second");
        boolean[] removedAtOnce = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                // This is overwritten on each removal notice. It ends true only if the last notice
                // removed just the first row and the adapter already held a single item at the
                // moment it was notified.
                removedAtOnce[0] = start == 0 && count == 1 && list.getAdapter().getItemCount() == 1;
            }
        });
        View first = list.getChildAt(0);
        // The touch is placed at the vertical middle of the first row so the drag stays on it.
        float y = first.getTop() + first.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The drag starts 10 pixels from the left and moves right in 10-pixel steps, 16 ms apart,
        // up to the list's width, then releases at the right edge, which makes a rightward swipe.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 10; x < list.getWidth(); x += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // One second of looper time lets the swipe animation and the removal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(removedAtOnce[0]);

        // Storage and the list update separately, so this waits until both hold only the second
        // result.
        idleUntil(() -> saved().size() == 1 && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("second", saved().get(0).content);
        assertEquals("second", row(list, 0));
    }
}
