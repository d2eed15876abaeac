/*
 * Banner ad hook: init and dispose, show and hide, and the banner height.
 */
package com.lorriro.cupcake.handlers;

public interface AdmobInterface {
    void show();

    void hide();

    void init();

    void dispose();

    int getBannerHeight();

}
