package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tormedor.xinfenshopmerchant.activity.OrderExportActivity;

/**
 * The marketing tab's two export cards (0 and 1): both open the order export screen.
 */
public final class ExportClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public ExportClickListener(Fragment fragment, int card) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getContext(), OrderExportActivity.class));
    }
}
