package com.ixnevex.reslib.util;

import java.util.ArrayList;
import java.util.List;

/** The class names of the activities that are the app's home screen. */
public class HomePageEntrance {

    public static final List<String> HomeActivityClasses = new ArrayList<String>();
}
