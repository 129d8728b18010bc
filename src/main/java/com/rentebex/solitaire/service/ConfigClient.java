package com.rentebex.solitaire.service;

import android.content.Context;

import com.rentebex.solitaire.R;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads configs from the game's config server.
 */
public class ConfigClient {
    private final Context context;

    public ConfigClient(Context context) {
        this.context = context;
    }

    /** @return the config, or null when the server fails or the body is not JSON */
    public JSONObject fetch(String id) {
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(context.getString(R.string.config_url) + id).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // "\\A" makes the whole stream one token; an empty body gives "", which JSONObject
            // rejects, so null.
            Scanner body = new Scanner(connection.getInputStream()).useDelimiter("\\A");
            String text = body.hasNext() ? body.next() : "";
            body.close();
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
