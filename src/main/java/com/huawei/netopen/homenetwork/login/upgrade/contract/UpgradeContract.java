/*
 * Pairs the plugin upgrade screen's two roles. UpgradePresenter receives the screen's requests,
 * and UpgradeView is called back to show the check, progress, success and failure states,
 * including a rotating progress animation.
 */
package com.huawei.netopen.homenetwork.login.upgrade.contract;

import android.view.animation.RotateAnimation;

public class UpgradeContract
{
    
    public interface UpgradePresenter
    {
        void close();
        
        void openFeedback();
        void goToLogin();
        void enterMain();
        void start();
    }
    
    public interface UpgradeView
    {
        void showSuccess(String info);
        void close();
        
        void showFailure(String info);
        
        void showProgressText(String info);
        
        void resetViews();
        
        void setProgressValue(int progress);
        
        void onCheckFinished();
        
        void onLeave();
        
        void onCheckStart();
        
        void showProgress();
        
        void setProgressAnimation(RotateAnimation anim);
    }
}
