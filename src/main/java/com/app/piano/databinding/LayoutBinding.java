/*
 * Base of the app's four bindings. It ties a binding to its root view and turns every data binding
 * feature into a no-op, because the subclasses only hold views found by id.
 */
package com.app.piano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

/** Written by hand in place of the data binding compiler's output: the base of the app's bindings. */
abstract class LayoutBinding extends ViewDataBinding {

    LayoutBinding(View root) {
        // There is no component and there are no observed fields (0), so nothing is watched for
        // changes.
        super(null, root, 0);
        // Tags the root with this binding, which is how a binding is found again later from its
        // view, for example by DataBindingUtil.getBinding.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
