package com.oblatix.spinnerlucky.api;

import com.oblatix.spinnerlucky.config.Global;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit every apiRest call goes through. The system property api_url, when set, takes
 * the place of Global.API_URL (runs and tests point it at this machine).
 */
public class apiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api_url", Global.API_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
