package com.brirara;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final OrderTask task;

    DismissDialogListener(OrderTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        d.dismiss();
    }
}
