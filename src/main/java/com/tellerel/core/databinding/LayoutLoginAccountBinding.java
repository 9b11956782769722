package com.tellerel.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tellerel.core.R;

/** View binding of layout/layout_login_account (account login form, included in activity_login_zyx). */
public final class LayoutLoginAccountBinding implements ViewBinding {
    private final View rootView;
    public final EditText etAccount, etPassword;
    public final ImageView ivShowpass;
    public final Button btnLogin;
    public final TextView btnClear, tvAgreement;

    LayoutLoginAccountBinding(View root) {
        rootView = root;
        etAccount = root.findViewById(R.id.etAccount);
        etPassword = root.findViewById(R.id.etPassword);
        ivShowpass = root.findViewById(R.id.ivShowpass);
        btnLogin = root.findViewById(R.id.btnLogin);
        btnClear = root.findViewById(R.id.btnClear);
        tvAgreement = root.findViewById(R.id.tvAgreement);
    }

    @NonNull @Override public View getRoot() { return rootView; }
}
