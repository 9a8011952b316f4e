package com.prilevik.encadena.constants;

public final class AppConstants {
    
    public static final int APPLICATION_ID = 7;

    // Dirección base de los servicios web: la propiedad de sistema SERVICES_URL_SETTING
    public static final String SERVICES_URL_SETTING = "encadena.services.url";
    /**
     * Base address for the web services when none is taken from the encadena.services.url
     * property.
     */
    public static final String SERVICES_URL_DEFAULT = "http://service.vendor.example/";
}
