/*
 * Looks up the views of the login screen once and keeps them in public fields. inflate builds the
 * layout with no parent and passes its LinearLayout root to the private constructor. The
 * constructor finds each view by id and wraps the three included layouts in their own binding
 * classes. Callers then show getRoot().
 */
package com.tellerel.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tellerel.core.R;

import io.github.armcha.autolink.AutoLinkTextView;

/** View binding of layout/activity_login_zyx with its three includes. */
public final class ActivityLoginZyxBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView btnBack, tvTabAccount, tvTabPhone, tvTabRegister;
    public final ImageView ivLogo;
    public final LinearLayout tabAccount, tabPhone, tabRegister;
    public final View lineAccount, linePhone, lineRegister;
    public final CheckBox ischeckbox;
    public final AutoLinkTextView tvPact;
    public final LayoutLoginAccountBinding icldLogin;
    public final LayoutLoginPhoneBinding icldPhLogin;
    public final LayoutLoginRegisterBinding icldRegister;

    /**
     * Private, so inflate is the only way to create one. The layout root must be a LinearLayout,
     * or the cast in inflate fails.
     */
    private ActivityLoginZyxBinding(LinearLayout root) {
        rootView = root;
        // findViewById returns null for an id missing from the layout, so a renamed id shows up
        // later as a null field, not as an error here.
        btnBack = root.findViewById(R.id.btnBack);
        ivLogo = root.findViewById(R.id.ivLogo);
        tabAccount = root.findViewById(R.id.tabAccount);
        tabPhone = root.findViewById(R.id.tabPhone);
        tabRegister = root.findViewById(R.id.tabRegister);
        tvTabAccount = root.findViewById(R.id.tvTabAccount);
        tvTabPhone = root.findViewById(R.id.tvTabPhone);
        tvTabRegister = root.findViewById(R.id.tvTabRegister);
        lineAccount = root.findViewById(R.id.lineAccount);
        linePhone = root.findViewById(R.id.linePhone);
        lineRegister = root.findViewById(R.id.lineRegister);
        ischeckbox = root.findViewById(R.id.ischeckbox);
        tvPact = root.findViewById(R.id.tvPact);
        // The root of each include, found by its include id, is handed to that layout's binding
        // constructor.
        icldLogin = new LayoutLoginAccountBinding(root.findViewById(R.id.icldLogin));
        icldPhLogin = new LayoutLoginPhoneBinding(root.findViewById(R.id.icldPhLogin));
        icldRegister = new LayoutLoginRegisterBinding(root.findViewById(R.id.icldRegister));
    }

    @NonNull @Override public LinearLayout getRoot() { return rootView; }

    public static ActivityLoginZyxBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the XML root are ignored.
        return new ActivityLoginZyxBinding((LinearLayout) inflater.inflate(R.layout.activity_login_zyx, null, false));
    }
}
