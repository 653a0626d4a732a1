/*
 * onCreate sets the layout named by the subclass, keeps the FragmentManager and builds the
 * presenter before it calls onActivityCreated, so that hook may use views, fragments and
 * mPresenter. Every fragment change goes through the back stack: add and replace push an entry
 * named by the fragment class, rollback pops one and shows again the hidden fragment below, and
 * clearFragment empties the stack.
 */
package com.zennetra.core.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zennetra.core.basics.android.ResourceHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A screen of the SDK: its layout by name, its presenter made from the type arguments (the
 * presenter's constructor takes the view and a new model), and fragments kept on the back stack.
 */
public abstract class BaseActivity<V extends BaseView, M, P> extends FragmentActivity {

    protected P mPresenter;
    protected FragmentManager mFragmentManger;

    protected abstract String contentViewName();

    protected abstract void onActivityCreated(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(contentViewName()));
        mFragmentManger = getSupportFragmentManager();
        // Passes this as the V argument, so a subclass must itself implement its V.
        mPresenter = createPresenter(this, BaseActivity.class);
        onActivityCreated(savedInstanceState);
    }

    /**
     * Makes the presenter named by the third type argument that owner's subclass gives its base
     * class: new P(view, new M()).
     */
    @SuppressWarnings("unchecked")
    public static <P> P createPresenter(Object view, Class<?> base) {
        Class<?> type = view.getClass();
        // Climbs to the class declared directly on base. For C extends S extends base, it stops at
        // S, whose type arguments are read; view must descend from base.
        while (type.getSuperclass() != base) {
            type = type.getSuperclass();
        }
        // Each argument must be a plain class; a type variable or a parameterized argument fails
        // the Class casts.
        Type[] arguments = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments();
        try {
            // M needs a no-argument constructor, and P needs one declared with exactly (V, M);
            // otherwise the lookup fails and is rethrown below as IllegalStateException.
            Object model = ((Class<?>) arguments[1]).getDeclaredConstructor().newInstance();
            Constructor<?> constructor = ((Class<?>) arguments[2])
                    .getDeclaredConstructor((Class<?>) arguments[0], (Class<?>) arguments[1]);
            return (P) constructor.newInstance(view, model);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the presenter of " + view.getClass(), e);
        }
    }

    protected void addFragment(int containerViewId, Class<? extends Fragment> fragment, Bundle args) {
        mFragmentManger.beginTransaction().add(containerViewId, fragment, args)
                .addToBackStack(fragment.getName()).commit();
    }

    /**
     * Unlike add, this removes the fragments already in the container, though popping the entry
     * restores them.
     */
    protected void replaceFragment(int containerViewId, Class<? extends Fragment> fragment, Bundle args) {
        mFragmentManger.beginTransaction().replace(containerViewId, fragment, args)
                .addToBackStack(fragment.getName()).commit();
    }

    /**
     * Pops the top entry; like every transaction here it runs after the calls queued before it.
     */
    public void popFragment() {
        mFragmentManger.popBackStack();
    }

    /**
     * Shows again the fragment that the last add hid.
     */
    public void showPreFragment() {
        List<Fragment> fragments = mFragmentManger.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isHidden()) {
                mFragmentManger.beginTransaction().show(fragments.get(i)).commit();
                return;
            }
        }
    }

    public void clearFragment() {
        // Pops every entry synchronously, back to the state before the first add.
        mFragmentManger.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Goes back one screen; the root screen stays.
     */
    public void rollback() {
        if (mFragmentManger.getBackStackEntryCount() > 1) {
            popFragment();
            // The show is committed after the pop, so it runs after it; the scan itself sees the
            // fragments before the pop takes effect.
            showPreFragment();
        }
    }

    /**
     * Looks a string up by resource name, not by id.
     */
    public String getString(String stringResName) {
        return ResourceHelper.getString(stringResName);
    }

    public int getDrawableId(String drawableResName) {
        return ResourceHelper.getDrawableId(drawableResName);
    }
}
