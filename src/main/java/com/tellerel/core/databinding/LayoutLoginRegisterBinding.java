package com.tellerel.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tellerel.core.R;

/** View binding of layout/layout_login_register (register form, included in activity_login_zyx). */
public final class LayoutLoginRegisterBinding implements ViewBinding {
    private final View rootView;
    public final EditText etAccount, etPassword, etPasswordTwo;
    public final ImageView ivShowpass, ivShowpassTwo;
    public final Button btnRegister;
    public final TextView btnReset;

    LayoutLoginRegisterBinding(View root) {
        rootView = root;
        etAccount = root.findViewById(R.id.etAccount);
        etPassword = root.findViewById(R.id.etPassword);
        ivShowpass = root.findViewById(R.id.ivShowpass);
        etPasswordTwo = root.findViewById(R.id.etPasswordTwo);
        ivShowpassTwo = root.findViewById(R.id.ivShowpassTwo);
        btnRegister = root.findViewById(R.id.btnRegister);
        btnReset = root.findViewById(R.id.btnReset);
    }

    @NonNull @Override public View getRoot() { return rootView; }
}
