package com.ixnevex.model.component;

/** Row view types of component rows; the list adaptors number their own types from ComponetLength. */
public class ComponentType {

    /** how many row view types the component rows use (0 .. ComponetLength-1) */
    public static int ComponetLength = 20;
}
