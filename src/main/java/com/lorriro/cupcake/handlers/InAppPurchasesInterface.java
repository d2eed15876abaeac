/*
 * Purchase hook: init, buying by identifier, restoring and dispose.
 */
package com.lorriro.cupcake.handlers;

public interface InAppPurchasesInterface {
    void init();

    void buy(String identifier);
    
    void restore();

    void dispose();
}
