package com.ixnevex.model.interfaces;

/** A screen part that inflates its own layout. */
public interface InterfaceLayout {

    int getLayoutResID();
}
