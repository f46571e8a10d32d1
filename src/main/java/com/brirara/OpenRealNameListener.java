/*
 * Positive button of the real-name warning dialog that OrderTask shows: it dismisses the dialog,
 * then opens RealNameActivity.
 */
package com.brirara;

import android.content.DialogInterface;
import android.content.Intent;

import com.u8.sdk.U8SDK;

final class OpenRealNameListener implements DialogInterface.OnClickListener {
    final OrderTask task;

    OpenRealNameListener(OrderTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The SDK's current Activity is used as the context, so the intent needs no NEW_TASK flag.
        Intent intent = new Intent(U8SDK.getInstance().getContext(), RealNameActivity.class);
        U8SDK.getInstance().getContext().startActivity(intent);
    }
}
