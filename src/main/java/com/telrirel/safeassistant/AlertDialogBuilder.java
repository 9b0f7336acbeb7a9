/*
 * Fluent contract for building an alert dialog: each setter returns the builder so calls chain,
 * and create ends the chain by returning a GuideCallback.
 */
package com.telrirel.safeassistant;

import android.content.DialogInterface;

public interface AlertDialogBuilder {
  AlertDialogBuilder setMessage(java.lang.String text);
  
  AlertDialogBuilder setTitle(int resId);
  
  AlertDialogBuilder setCancelable(boolean cancelable);
  
  AlertDialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener);
  
  AlertDialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener);

  AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

  GuideCallback create();
}
