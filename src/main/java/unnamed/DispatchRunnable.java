/*
 * Runnable whose action depends on the integer tag set at construction, with the stored target
 * cast to the type that tag expects. Tags 5, 13, 18 and the default case post this same instance
 * again on the target's handler, so one object keeps a repeating poll running. Tag 5 stops
 * re-posting once pollingActive is false, and tag 20 runs only once.
 */
package unnamed;

import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.SplashActivity;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;
import com.tormedor.xinfenshopmerchant.net.ChatApiClient;

public final class DispatchRunnable implements Runnable{
	public final int tag;
	public final Object target;
	
	public DispatchRunnable(int tag, Object target) {
		this.tag = tag;
		this.target = target;
	}
	
	@Override
	public void run() {
		// A tag paired with a target of another type fails with ClassCastException at the cast.
		switch (tag) {
			case 5: {
				final ChatActivity chatActivity = (ChatActivity) this.target;
				// The flag is checked before re-posting, so the activity ends the 3 s loop by
				// clearing pollingActive.
				if (chatActivity.pollingActive) {
					chatActivity.loadChatHistory();
					chatActivity.mainHandler.postDelayed(this, 3000L);
				}
				break;
			}
			case 13: {
				final UnreadCountManager poller = (UnreadCountManager) this.target;
				// Any exception while starting the request is swallowed, so the next 5 s poll is
				// still scheduled below.
				try {
					ChatApiClient.getApi().getAllUnread().enqueue(new UnreadCallback(poller));
				} catch (final Exception e) {
				}
				poller.handler.postDelayed(this, 5000L);
				break;
			}
			case 18: {
				final OrderFragment orderFragment = (OrderFragment) this.target;
				orderFragment.loadOrders();
				orderFragment.handler.postDelayed(this, 3000L);
				break;
			}
			case 20:

				SplashActivity.jumpToMain((SplashActivity) this.target);
				break;
			// Tag 25 (any tag not above) reloads workbench orders every 5 s.
			default: {
				final WorkbenchFragment workbenchFragment = (WorkbenchFragment) this.target;
				workbenchFragment.loadOrders();
				workbenchFragment.handler.postDelayed(this, 5000L);
				break;
			}
		}
	}
}
