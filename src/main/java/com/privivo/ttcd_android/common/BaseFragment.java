/*
 * Base fragment that calls lazyLoad once its activity is created and it is visible to the user.
 * Either event can come first, so both call onVisible. lazyLoad can run again each time the
 * fragment becomes visible again. Subclasses also get a toast helper and the shared login check.
 */
package com.privivo.ttcd_android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Fragment基类：视图建好且页面可见时调用lazyLoad
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Becomes true in onActivityCreated; until then a visible hint alone does not trigger
     * lazyLoad.
     */
    private boolean is_prepared;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        is_prepared = true;
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible();
    }

    private void onVisible() {
        if (is_prepared && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    public void showToast(String msg, int duration) {
        // An answer that arrives after the fragment left its activity has no screen to show on.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, duration).show();
    }

    public boolean checkUserIsLogin() {
        return BaseActivity.checkUserIsLogin(getActivity());
    }
}
