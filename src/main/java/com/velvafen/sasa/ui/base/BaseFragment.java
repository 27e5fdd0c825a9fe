/*
 * Fragment base. onAttach hands any arguments to initArguments. onCreateView inflates getLayoutId,
 * binds the views, builds a cancelable loading dialog and calls loadData before returning the
 * root. Visibility hints from BaseLazyFragment can also call loadData, so it may run more than
 * once per fragment. onDestroyView dismisses the dialog and releases the bindings.
 */
package com.velvafen.sasa.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvafen.sasa.widget.dialog.ProgressDialogNew;

public abstract class BaseFragment extends BaseLazyFragment {
    Unbinder unbinder;
    public FragmentActivity activity;
    protected boolean isViewCreated; // 界面是否已创建完成
    protected boolean isInitialized; // 是否已完成初始化
    private ProgressDialogNew loadingDialog;
    private LayoutInflater inflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 获取参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            initArguments(arguments);
        }
    }

    protected void initArguments(Bundle arguments) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        this.inflater = inflater;
        // The container is used only for layout parameters; the fragment manager attaches the view
        // itself.
        final View root = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, root);
        isViewCreated = true;
        loadingDialog = ProgressDialogNew.create(activity);
        // The dialog can be closed with back or by touching outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadData();
        return root;
    }


    protected void showLoading() {
        Activity activity = getActivity();
        // getActivity() is checked as well as the cached field, since it returns null once the
        // fragment is detached.
        if (this.activity != null && activity != null && !activity.isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (activity != null && !activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
