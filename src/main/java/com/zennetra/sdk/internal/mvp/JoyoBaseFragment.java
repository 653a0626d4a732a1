/*
 * The lifecycle runs in order: onCreate builds the presenter, onCreateView inflates the named
 * layout, and onViewCreated calls the subclass hook. BaseView is answered through LoadingDialog,
 * and the helpers look strings up by name, show toasts, and hide or show this fragment in its
 * parent manager.
 */
package com.zennetra.sdk.internal.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.mvp.BaseActivity;
import com.zennetra.core.mvp.BaseView;
import com.zennetra.core.widget.LoadingDialog;

/**
 * A screen of JoyoSdkActivity: its layout by name, and its presenter made from the type
 * arguments as BaseActivity makes one.
 */
public abstract class JoyoBaseFragment<V extends BaseView, M, P> extends Fragment implements BaseView {

    protected P mPresenter;

    protected abstract String contentViewName();

    protected abstract void onFragmentViewCreated(View view, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the presenter's constructor must not touch views. This
        // fragment is passed as the V argument, so subclasses must implement V.
        mPresenter = BaseActivity.createPresenter(this, JoyoBaseFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the view to the container itself.
        return inflater.inflate(ResourceHelper.getLayoutId(contentViewName()), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFragmentViewCreated(view, savedInstanceState);
    }

    public String getString(String stringResName) {
        return ResourceHelper.getString(stringResName);
    }

    public void showToastByTextId(String stringResName) {
        showToastByText(getString(stringResName));
    }

    public void showToastByText(String text) {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void hideFragmentSelf() {
        // Committed asynchronously; the fragment stays in the manager, only hidden, which is what
        // BaseActivity.showPreFragment looks for.
        getParentFragmentManager().beginTransaction().hide(this).commit();
    }

    public void showFragmentSelf() {
        getParentFragmentManager().beginTransaction().show(this).commit();
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialog.cancelLoading();
    }
}
