/*
 * Maps the two booking buttons onto WorkbenchFragment.handleBanquetAction, passing the booking id.
 */
package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * The confirm (action 0) and cancel (action 1) buttons of a pending banquet booking row.
 */
public final class BookingActionListener implements View.OnClickListener {
    public final WorkbenchFragment fragment;
    public final int bookingId;
    public final int action;

    public BookingActionListener(WorkbenchFragment fragment, int bookingId, int action) {
        this.fragment = fragment;
        this.bookingId = bookingId;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any action other than 0 sends cancel, not only 1.
        fragment.handleBanquetAction(bookingId, action == 0 ? "confirm" : "cancel");
    }
}
