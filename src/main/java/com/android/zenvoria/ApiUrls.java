package com.android.zenvoria;

import com.android.zenvoria.AppConfig;

public class ApiUrls {

    public static final String webUrl = "http://web.cinemaclub.example";

    public static final String apiHttpUrl = "http://api.cinemaclub.example";

    public static final String apiHttpsUrl = "https://api.cinemaclub.example";

    /**
     * Chosen once, when the class is first loaded, from AppConfig.apiUrl. It ends with "/", the
     * separator before the namespace that UrlBuilder appends.
     */
    public static String baseUrl = AppConfig.apiUrl;

    public static final String gameLevel1Url = "http://game.cinemaclub.example/#/game_1";
    public static final String gameLevel2Url = "http://game.cinemaclub.example/#/game_2";
    public static final String gameLevel3Url = "http://game.cinemaclub.example/#/game_3";
    /**
     * Ends with "point=", so callers append the point value directly to this string.
     */
    public static final String levelPointUrl = "http://game.cinemaclub.example/#/level?point=";

    public static final String agreementUrl = "http://game.cinemaclub.example/#/agreement";
    public static final String aboutUrl = "http://game.cinemaclub.example/#/about";
}
