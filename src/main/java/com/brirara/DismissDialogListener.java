/*
 * Dialog button handler paired with OpenRealNameListener on the real-name warning; it just
 * dismisses the dialog and opens nothing.
 */
package com.brirara;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final OrderTask task;

    DismissDialogListener(OrderTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
