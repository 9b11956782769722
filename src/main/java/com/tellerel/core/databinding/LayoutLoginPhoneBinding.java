package com.tellerel.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tellerel.core.R;

/** View binding of layout/layout_login_phone (phone login form, included in activity_login_zyx). */
public final class LayoutLoginPhoneBinding implements ViewBinding {
    private final View rootView;
    public final EditText etPhone, etCode, etPassword;
    public final ImageView ivDel, ivShowpass;
    public final TextView tvGetCode, tvAgreement;
    public final LinearLayout group;
    public final Button btnPhoneLogin;

    LayoutLoginPhoneBinding(View root) {
        rootView = root;
        etPhone = root.findViewById(R.id.etPhone);
        ivDel = root.findViewById(R.id.ivDel);
        etCode = root.findViewById(R.id.etCode);
        tvGetCode = root.findViewById(R.id.tvGetCode);
        group = root.findViewById(R.id.group);
        etPassword = root.findViewById(R.id.etPassword);
        ivShowpass = root.findViewById(R.id.ivShowpass);
        btnPhoneLogin = root.findViewById(R.id.btnPhoneLogin);
        tvAgreement = root.findViewById(R.id.tvAgreement);
    }

    @NonNull @Override public View getRoot() { return rootView; }
}
