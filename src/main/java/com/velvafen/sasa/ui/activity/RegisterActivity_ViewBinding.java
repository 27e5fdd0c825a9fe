/*
 * Butter Knife binding for RegisterActivity. It assigns the RegisterLayout, found by id, to the
 * target's field, and requires that it exist with the right type. unbind clears it and then the
 * base bindings.
 */
package com.velvafen.sasa.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;
import com.velvafen.sasa.widget.views.RegisterLayout;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        super(target, source);

        this.target = target;

        target.layout_register = Utils.findRequiredViewAsType(source, R.id.layout_register, "field 'layout_register'", RegisterLayout.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // target is nulled on the first unbind, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_register = null;

        super.unbind();
    }
}
