/*
 * Fragment base that keeps the ButterKnife Unbinder a subclass registers and releases its view
 * bindings in onDestroyView, so bound fields are nulled along with the view.
 */
package com.dorreria.tv.base;

import android.app.Fragment;

import butterknife.Unbinder;

public class BaseFragment extends Fragment {
    private Unbinder mUnBinder;

    public void setUnBinder(Unbinder unbinder) {
        this.mUnBinder = unbinder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }
}
