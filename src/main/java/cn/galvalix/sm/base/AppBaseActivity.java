/*
 * Base for activities that split their setup into initView and initData.
 */
package cn.galvalix.sm.base;

public abstract class AppBaseActivity extends BaseActivity {

    public abstract void initView();

    public abstract void initData();
}
