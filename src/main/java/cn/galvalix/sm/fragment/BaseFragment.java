/*
 * Base class for the app's fragments. onCreateView inflates the subclass's layout, then calls
 * initView, initData and initListener in that order, and findViewById searches inside that
 * inflated root. A Handler passes messages to handleMessage only while the fragment is attached. A
 * ProgressDialog, built on first use and then reused, backs showLoading and hideLoading.
 */
package cn.galvalix.sm.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private View rootView;
    private ProgressDialog loading;

    /**
     * The Handler binds to the Looper of the thread that constructs the fragment. Messages that
     * arrive after the fragment is detached are dropped rather than handled.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                BaseFragment.this.handleMessage(msg);
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initListener() {
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initView runs, because subclasses look up their views
        // through findViewById, which reads rootView.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        initListener();
        return rootView;
    }

    /**
     * This is only usable after onCreateView has assigned rootView; before that, rootView is null.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void showLoading() {
        // The dialog is created once, with this Activity, and shown again on later calls.
        if (loading == null) {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("加载中...");
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
