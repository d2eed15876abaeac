/*
 * Sharing hook for text or a screenshot and for opening a fan page, given a ShareManager.
 */
package com.lorriro.cupcake.handlers;

import com.lorriro.cupcake.ShareManager;

public interface FacebookInterface {
    public void showFacebookFanpage();

    public void share(String title, String description);

    public void shareScreenshot();

    public void setShareManager(ShareManager shareManager);
}
