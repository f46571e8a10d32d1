/*
 * Handles clicks on the dialog builder's positive button: it makes the button unclickable, then
 * forwards the click to the builder's positive listener as BUTTON_POSITIVE.
 */
package com.solnomex.utils;

import android.content.DialogInterface;
import android.view.View;

final class DialogButtonClickListener
  implements View.OnClickListener
{
  final CustomDialog.Builder builder;

  DialogButtonClickListener(CustomDialog.Builder builder)
  {
    this.builder = builder;
  }

  @Override
  public final void onClick(View v)
  {
    this.builder.positiveButton.setClickable(false);
    this.builder.positiveButtonListener.onClick(this.builder.dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
