/*
 * Performs an HTTP request with HttpURLConnection and parses the reply as a JSON object.
 * makeHttpRequest URL-encodes the parameter values into a key=value string and either sends it as
 * the body for POST or appends it as a query for GET. It then reads the whole response, taking the
 * error stream when the input stream throws FileNotFoundException. A connect, send or read failure
 * returns null, and so does any body that isn't a JSON object. The connection and response buffer
 * are instance fields reused by each call on the same object.
 */
package com.selrifen.v5.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAccessTokenGoogle {


	static InputStream inputStream = null;
	static JSONObject jObj = null;
	static JSONArray jArr = null;
	static String json = "";
    HttpURLConnection connection;
    StringBuilder result;
    final String TAG = "JSONParser.java";

	public GetAccessTokenGoogle(){

	}

	public JSONObject makeHttpRequest(String url, String method, HashMap <String,String>params) {

	    //Create data for post
        StringBuilder data = new StringBuilder();
        // Counts the pairs appended so far, so that '&' goes only between them. For example, {a=1,
        // b=x y} gives a=1&b=x+y, in HashMap iteration order, with the keys left unencoded.
        int i = 0;

        for(String key : params.keySet()){
            try {
                if (i != 0){
                    data.append("&");
                }

                data.append(key).append("=")
                    .append(URLEncoder.encode(params.get(key), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            i++;
        }
        // The method name is matched exactly and is case-sensitive. "POST" sends the pairs as the
        // body, "GET" as the query; a failure to connect or send returns null.
        if(method.equals("POST")) {
            try {
                URL urlConnect = new URL(url);
                connection = (HttpURLConnection) urlConnect.openConnection();
                // Needed before getOutputStream can be used to write the form body.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept-Charset", "UTF-8");
                // Waits up to 10 seconds between reads and 15 seconds to connect.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.connect();
                Log.d(TAG, "Connection estabilished");

                //Create request
                String parameters = data.toString();
                DataOutputStream request = new DataOutputStream(connection.getOutputStream());
                request.writeBytes(parameters);
                request.flush();
                request.close();
                Log.d(TAG, "Data sent & connection closed");
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }else if(method.equals("GET")){
            try {
                // With no parameters the URL is used as is, so no bare '?' is appended.
                URL urlConnect = new URL(data.length() == 0 ? url : url + "?" + data);
                connection = (HttpURLConnection) urlConnect.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Charset", "UTF-8");
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        //Get Response
        InputStream is = null;
        // Only FileNotFoundException falls back to the error stream; any other IOException from
        // either step reaches the outer catch and returns null.
        try {
            //Catch the response for not 200 response
            try {
                is = connection.getInputStream();
            }catch(FileNotFoundException e){
                is = connection.getErrorStream();
            }
            //Read Response
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
             result = new StringBuilder();
            // readLine drops line breaks, so the joined text has none, which JSON parsing doesn't
            // need.
            while((line = rd.readLine()) != null) {
                result.append(line);
            }
            Log.d(TAG, "result length: " + result.length());
        } catch (IOException e) {
            // A failed read returns null, not an earlier call's body.
            e.printStackTrace();
            connection.disconnect();
            return null;
        }
        connection.disconnect();


        JSONObject object;
        try {
			// A body that is empty, a JSON array or not JSON throws JSONException here and yields
			// null.
			object = new JSONObject(result.toString());
		} catch (JSONException e) {
			object = null;
			e.printStackTrace();
		}
		return object;
	}
}
