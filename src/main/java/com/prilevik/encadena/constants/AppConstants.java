package com.prilevik.encadena.constants;

public final class AppConstants {
    
    public static final int APPLICATION_ID = 7;
}
