/*
 * Holds the base addresses and script paths that ApiService endpoints resolve against.
 */
package com.pelnedor.sixtysiff.network;

/**
 * Class Name: AppWebServices Interface.
 */
public interface AppWebServices {

    String BASE_URL = "https://apps.example/60siff/services/";
    String BASE_URL2 = "localhost/ssv/services/";
    String BASE_URL3 = "http://dev.customer.example/smarthome/";
    /**
     * This is the script most ApiService endpoints call.
     */
    String API_INDEX = "index.php";
    String API_USER_TEST_ACCOUNT = "upload2server.php";

}
