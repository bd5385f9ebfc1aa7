/*
 * Base fragment that keeps one inflated root view across view recreations and drives subclass
 * hooks in a fixed order: initParams in onCreate, then initView, initListener and initData in
 * onViewCreated. A bundle is taken from the arguments or from saved state, kept in savedBundle,
 * and written back under the key "bundle" when state is saved. Visibility hints from
 * setUserVisibleHint are routed to lazyLoad the first time the fragment becomes visible and to
 * onVisible or onInvisible after that. If a subclass assigns a presenter, it is attached to the
 * root view in onActivityCreated and detached in onDetach.
 */
package com.mj.library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    /**
     * The view is inflated once and then returned again each time onCreateView runs.
     */
    private View rootView;
    protected Bundle savedBundle;
    protected Context fragmentContext;
    protected T presenter;
    /**
     * Only tryLazyLoad reads this flag, and lazyLoad runs only while it is true.
     */
    private boolean isLazyPending = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    public abstract void initParams();

    public abstract int getLayoutId();

    protected abstract void initData(Bundle bundle);

    protected abstract void initView(View view);

    protected abstract void initListener();

    protected abstract void lazyLoad();

    protected abstract void onInvisible();

    protected abstract void onVisible();

    protected abstract void releaseResources();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = this.savedBundle;
        if (bundle != null) {
            // The key "bundle" must match the one onCreate reads when it restores state.
            outState.putBundle("bundle", bundle);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.fragmentContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.savedBundle = savedInstanceState.getBundle("bundle");
        } else {
            // When there is no saved state, savedBundle is never null: missing arguments are
            // replaced by an empty Bundle.
            this.savedBundle = getArguments() == null ? new Bundle() : getArguments();
        }
        // initParams runs after savedBundle is set, so it can read from it.
        initParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            this.rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            // A view cannot have two parents, so the cached root is detached from its old
            // container before it is returned again.
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView receives the cached root view, and initData receives the raw arguments, which
        // may be null; it does not receive savedBundle.
        initView(this.rootView);
        initListener();
        initData(getArguments());
    }

    private synchronized void tryLazyLoad() {
        if (this.isLazyPending) {
            lazyLoad();
        } else {
            this.isLazyPending = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint calls lazyLoad instead of onVisible. The first hidden hint goes
        // to an empty method. Later hints go to onVisible or onInvisible.
        if (isVisibleToUser) {
            if (this.isFirstVisible) {
                this.isFirstVisible = false;
                tryLazyLoad();
                return;
            }
            onVisible();
        } else if (this.isFirstInvisible) {
            this.isFirstInvisible = false;
            onFirstInvisible();
        } else {
            onInvisible();
        }
    }

    private void onFirstInvisible() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.presenter != null) {
            // The presenter is attached to the root view only after initView, initListener and
            // initData have already run.
            this.presenter.attachView(getView());
        }
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        super.onDetach();
    }

    public void addFragment(Fragment nextFragment) {
        addFragment(nextFragment, null);
    }

    public void addFragment(Fragment nextFragment, String tag) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // hide returns the same transaction, so the hide, the add and the back-stack entry all go
        // into one commit.
        FragmentTransaction hiddenTransaction = fragmentTransaction.hide(this);
        VdsAgent.onFragmentTransactionAdd(hiddenTransaction, android.R.id.content, nextFragment, tag,
                hiddenTransaction.add(android.R.id.content, nextFragment, tag));
        fragmentTransaction.addToBackStack(tag);
        // Committing is allowed after state has been saved, but a transaction committed then may
        // not survive if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void popFragment() {
        // Popping reverses the most recent addFragment, which removes the added fragment and shows
        // this one again.
        getFragmentManager().popBackStack();
    }

    @Override
    public Context getContext() {
        // Returns the context captured in onAttach: null before attach, and still set after
        // onDetach because nothing clears the field.
        return this.fragmentContext;
    }

    public Bundle getSavedBundle() {
        return this.savedBundle;
    }
}
