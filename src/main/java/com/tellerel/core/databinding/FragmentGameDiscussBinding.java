package com.tellerel.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tellerel.core.R;

/**
 * View binding for the game discussion fragment layout. The root view is the SwipeRefreshLayout,
 * and every listed view is required.
 */
public final class FragmentGameDiscussBinding implements ViewBinding {

    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final TextView contentGameText;

    @NonNull
    public final TextView fuliValText;

    @NonNull
    public final LinearLayout lin1;

    @NonNull
    public final TextView loadMoreText;

    @NonNull
    public final RecyclerView myRecycler;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView changshangNameText;

    @NonNull
    public final TextView swCodeText;

    @NonNull
    public final TextView viewPermissionText;

    @NonNull
    public final TextView upMoreText;

    private FragmentGameDiscussBinding(@NonNull SwipeRefreshLayout swipeRefreshView,
                                       @NonNull TextView contentGameText, @NonNull TextView fuliValText,
                                       @NonNull LinearLayout lin1,
                                       @NonNull TextView loadMoreText, @NonNull RecyclerView myRecycler,
                                       @NonNull NestedScrollView nestedScrollView,
                                       @NonNull SwipeRefreshLayout swipeRefresh,
                                       @NonNull TextView changshangNameText, @NonNull TextView swCodeText,
                                       @NonNull TextView viewPermissionText, @NonNull TextView upMoreText) {
        this.rootView = swipeRefreshView;
        this.contentGameText = contentGameText;
        this.fuliValText = fuliValText;
        this.lin1 = lin1;
        this.loadMoreText = loadMoreText;
        this.myRecycler = myRecycler;
        this.nestedScrollView = nestedScrollView;
        this.swipeRefresh = swipeRefresh;
        this.changshangNameText = changshangNameText;
        this.swCodeText = swCodeText;
        this.viewPermissionText = viewPermissionText;
        this.upMoreText = upMoreText;
    }

    /**
     * Get the root instance for this view.
     *
     * @return This instance's root, an {@link SwipeRefreshLayout}.
     */

    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and bind a FragmentGameDiscussBinding for the provided {@link LayoutInflater}
     * and without a parent ViewGroup.
     *
     * @param inflater An inflater to use to instantiate views found in the bound layout.
     * @return A binding for the bound view's root.
     */
    @NonNull
    public static FragmentGameDiscussBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate and bind a FragmentGameDiscussBinding for the provided {@link LayoutInflater}.
     * and optional parent ViewGroup.
     *
     * @param inflater An inflater to use to instantiate views found in the bound layout.
     * @param parent   An optional parent ViewGroup. If this boolean is true, then the inflated
     *                 view will be added to this ViewGroup's children.
     * @return A binding for the bound view's root.
     */
    @NonNull
    public static FragmentGameDiscussBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand afterwards. The
        // parent's layout params apply either way, and bind() receives the layout root rather than
        // the parent.
        View root = inflater.inflate(R.layout.fragment_gamediscuss_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind an existing view to a FragmentGameDiscussBinding.
     *
     * @param rootView A view containing the bound layout.
     * @return A binding for the provided {@code rootView}.
     */
    @NonNull
    public static FragmentGameDiscussBinding bind(@NonNull View rootView) {

        // id always holds the last id looked up. When a lookup returns null, the nesting drops
        // straight to the throw with that id, which names the view that is missing.
        int id;
        id = R.id.content_game;
        TextView contentGameText = rootView.findViewById(id);
        if (contentGameText != null) {
            id = R.id.fuli_val;
            TextView fuliValText = rootView.findViewById(id);
            if (fuliValText != null) {
                id = R.id.lin_1;
                LinearLayout lin1 = rootView.findViewById(id);
                if (lin1 != null) {
                    id = R.id.load_more;
                    TextView loadMoreText = rootView.findViewById(id);
                    if (loadMoreText != null) {
                        id = R.id.myrecycler;
                        RecyclerView myRecycler = rootView.findViewById(id);
                        if (myRecycler != null) {
                            id = R.id.nestScrView;
                            NestedScrollView nestedScrollView = rootView.findViewById(id);
                            if (nestedScrollView != null) {
                                // The root is itself the SwipeRefreshLayout, so swipeRefresh and
                                // rootView are the same object. This cast throws
                                // ClassCastException if bind is given a view of another type.
                                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;
                                id = R.id.tvchangshangname;
                                TextView changshangNameText = rootView.findViewById(id);
                                if (changshangNameText != null) {
                                    id = R.id.tvswcode;
                                    TextView swCodeText = rootView.findViewById(id);
                                    if (swCodeText != null) {
                                        id = R.id.tvviewPermission;
                                        TextView viewPermissionText = rootView.findViewById(id);
                                        if (viewPermissionText != null) {
                                            id = R.id.up_more;
                                            TextView upMoreText = rootView.findViewById(id);
                                            if (upMoreText != null) {
                                                return new FragmentGameDiscussBinding((SwipeRefreshLayout) rootView,
                                                        contentGameText, fuliValText, lin1,
                                                        loadMoreText, myRecycler, nestedScrollView,
                                                        swipeRefresh, changshangNameText, swCodeText,
                                                        viewPermissionText, upMoreText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into a resource name such as "package:id/up_more" so the error
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
