/*
 * Subclasses receive each digit sequence through input; clear does nothing.
 */
package com.binance.dev.base.widgets.digitinput;

public abstract class DigitInputListener {

    public abstract void input(String seq);
    public final void clear(){}
}
