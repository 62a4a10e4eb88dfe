/*
 * Builds a Dialog in a given theme and inflates the layout's binding with the dialog's themed
 * context. It sets that binding's root as the content, then hands the dialog and binding to the
 * listener's bind() before returning a wrapper whose show() displays it. The listener's
 * onDismissed runs on every dismissal, whether from a button, back or cancel.
 */
package com.dradaza.badbunnypianooffline.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;

/** Builds a dialog in a theme that shows a layout's binding, and hands the binding to a listener. */
public class DialogFactory<T extends ViewDataBinding> {

    private final Dialog dialog;

    private DialogFactory(Dialog dialog) {
        this.dialog = dialog;
    }

    public static <T extends ViewDataBinding> DialogFactory<T> create(Context context, int theme, int layoutId, DialogListener<T> listener) {
        // This overload leaves the dialog cancelable.
        return create(context, theme, layoutId, true, listener);
    }

    public static <T extends ViewDataBinding> DialogFactory<T> create(Context context, int theme, int layoutId, boolean cancelable, final DialogListener<T> listener) {
        Dialog dialog = new Dialog(context, theme);
        // Inflating from the dialog's context gives the layout the dialog theme. There is no
        // parent here, so the view is attached only by setContentView.
        T binding = DataBindingUtil.inflate(LayoutInflater.from(dialog.getContext()), layoutId, null, false);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed(dialog);
            }
        });
        // bind runs once per dialog, before any show, so showing the same factory again reuses the
        // same bound views and listeners.
        listener.bind(dialog, binding);
        return new DialogFactory<>(dialog);
    }

    public void show() {
        dialog.show();
    }

    public abstract static class DialogListener<T> {

        public abstract void bind(DialogInterface dialog, T binding);

        /**
         * Dismissal is ignored unless a listener overrides this.
         */
        public void onDismissed(DialogInterface dialog) {
        }
    }
}
