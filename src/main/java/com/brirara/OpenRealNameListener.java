package com.brirara;

import android.content.DialogInterface;
import android.content.Intent;

import com.u8.sdk.U8SDK;

final class OpenRealNameListener implements DialogInterface.OnClickListener {
    final OrderTask task;

    OpenRealNameListener(OrderTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        d.dismiss();
        Intent myintent = new Intent(U8SDK.getInstance().getContext(), RealNameActivity.class);
        U8SDK.getInstance().getContext().startActivity(myintent);
    }
}
