package com.solnomex.utils;

import android.view.View;

final class DialogButtonClickListener
  implements android.view.View.OnClickListener
{
  final CustomDialog.Builder builder;

  DialogButtonClickListener(CustomDialog.Builder builder)
  {
    this.builder = builder;
  }

  @Override
  public final void onClick(View v)
  {
    // Disabling the button first stops a second click from firing the listener again.
    this.builder.positiveButton.setClickable(false);
    // -1 is the value of DialogInterface.BUTTON_POSITIVE.
    this.builder.positiveButtonListener.onClick(this.builder.dialog, -1);
  }
}
