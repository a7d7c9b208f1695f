/*
 * Base for the app's screen fragments. In onCreate it creates a shared toast text view, a progress
 * dialog and the input method manager. It reports page start and end to the analytics library
 * under the subclass's simple class name. It keeps the root view made by inflateView so the
 * title-bar helpers can look up their views. Toast, alert and progress requests are wrapped in
 * small Runnable classes and posted to the activity's UI thread, and those runnables read and
 * write the package-private fields declared here.
 */
package com.dorrario.ui.browse;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.R;
import com.dorrario.ui.widget.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * 此类为其他功能Fragment的基类
 *
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set only by inflateView; setTitle and the setLeft/setRight helpers look views up in it, so a
     * subclass must build its layout through inflateView, with those ids present, before calling
     * them.
     */
    private View rootView; // 根据不同的layout，解析出不同的根view
    private Toast toast;

    /**
     * Created in initComponents and re-created by ToastRunnable if null; ToastRunnable writes each
     * message into it.
     */
    TextView toastText;
    private InputMethodManager inputMethodManager; // 键盘管理

    /**
     * Null until the first showAlert runs its DialogRunnable, which creates it; showInfoDialog and
     * dismissAlert use it directly and so need an earlier showAlert.
     */
    MessageDialog customDialog; // 提示dialog

    ProgressDialog progressDialog;

    /**
     * Bound to the looper of the thread that constructs the fragment; ToastRunnable uses it to
     * delay a toast until after the keyboard is hidden.
     */
    Handler handler = new Handler();
    private String pageName;

    public BaseFragment() {
        // Evaluated on the runtime class, so a MineFragment is reported as "MineFragment" rather
        // than under this base class's name.
        pageName = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported as one page
        // session.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 根据layout id 解析出根view
     *
     * @param inflater
     * @param container
     * @param layoutId
     * @return
     */
    protected View inflateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager attaches the returned view itself.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // Runs from onCreate, when the fragment is already attached, so getActivity() gives a
        // usable context here. This private method is separate from the same-named private methods
        // in subclasses, which run later from onCreateView.
        View toastView = LayoutInflater.from(getActivity())
                .inflate(R.layout.toast_layout, null);
        toastText = (TextView) toastView.findViewById(R.id.toast_text);

        progressDialog = new ProgressDialog(this.getActivity(),
                R.style.ProgressDialog);
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 跟据id获取view
     *
     * @param root
     * @param id
     * @return view
     */
    protected <T extends View> T findView(View root, int id) {
        // Unchecked cast: a T that does not match the view's real class fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) root.findViewById(id);
    }

    /**
     * 根据资源Id显示相应Toast
     *
     * @param stringId
     */
    protected void showToast(int stringId, boolean[] hideFlag) {
        // Resolves the string resource here, so the fragment must be attached; an unknown id
        // throws Resources.NotFoundException.
        showToast(getResources().getString(stringId), hideFlag);
    }

    protected void showToast(int stringId) {
        // A null flag array means the toast is shown at once without touching the keyboard.
        showToast(stringId, null);
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // Does nothing when detached or when no view has focus, since hiding needs a window token.
        if (getActivity() != null && getActivity().getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(),
                    0);
    }

    /**
     * 显示键盘
     */
    protected void showKeyboard() {
        View focus = getActivity() != null ? getActivity().getCurrentFocus() : null;
        // With no focused view there is nothing to target, so the keyboard is toggled instead,
        // which can close it if it is already open.
        if (focus != null)
            inputMethodManager.showSoftInput(focus, 0);
        else
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 根据键盘开关情况显示相应Toast
     *
     * @param toastText  显示内容
     * @param hideFlag   是否做toast键盘隐藏事项处理
     */
    protected void showToast(String toastText, boolean[] hideFlag) {
        // getActivity() must be non-null: calling this after detach throws NullPointerException
        // before anything is posted.
        getActivity().runOnUiThread(new ToastRunnable(this, toastText, hideFlag));
    }

    protected void showToast(String toastText) {
        showToast(toastText, null);
    }

    /**
     * 动态设置标题
     *
     * @param title
     */
    protected void setTitle(String title) {
        TextView t = (TextView) rootView.findViewById(R.id.center_title);
        t.setText(title);
    }

    protected void setLeftIcon(int res,
                               final View.OnClickListener listener) {
        // The listener goes on the surrounding layout, so the whole left title area is the tap
        // target, not just the icon.
        ImageView image = (ImageView) rootView
                .findViewById(R.id.left_title_image);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(res);
        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.left_title_layout);
        layout.setOnClickListener(listener);
    }

    protected void setLeftText(String text, View.OnClickListener listener) {
        TextView tv = (TextView) rootView.findViewById(R.id.left_title_text);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.left_title_layout);
        layout.setOnClickListener(listener);
    }

    protected void setRightIcon(int res,
                                final View.OnClickListener listener) {
        ImageView image = (ImageView) rootView
                .findViewById(R.id.right_title_image);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(res);
        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.right_title_layout);
        layout.setOnClickListener(listener);
    }

    protected void setRightText(String text, View.OnClickListener listener) {
        TextView tv = (TextView) rootView
                .findViewById(R.id.right_title_text);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.right_title_layout);
        layout.setOnClickListener(listener);
    }

    /**
     * 动态显示对话框
     *
     * @param desc
     * @param listener
     */
    protected void showAlert(final String desc,
                             final View.OnClickListener listener) {
        // runOnUiThread runs the runnable at once when already on the UI thread, otherwise it is
        // queued there.
        getActivity().runOnUiThread(new DialogRunnable(this, desc, listener));
    }

    /**
     * 错误提示
     *
     * @param title
     * @param errorInfo
     */
    protected void showInfoDialog(final String title, final String errorInfo) {
        customDialog.setButtonTexts(title, errorInfo);
    }

    protected void dismissAlert() {
        // The isShowing check makes repeat calls harmless once the dialog is closed.
        if (customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * 显示ProgressDialog
     */
    protected void showProgress(final String msg) {
        getActivity().runOnUiThread(new ProgressRunnable(this, msg));
    }

    /**
     * 关闭ProgressDialog
     */
    protected void dismissProgress() {
        // cancel is used rather than dismiss, so a cancel listener on the dialog also fires;
        // nothing happens when it is not showing.
        if (progressDialog.isShowing())
            progressDialog.cancel();
    }


}
