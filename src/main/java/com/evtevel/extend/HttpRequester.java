/*
 * Opens a connection with both the connect and read timeouts set to socketTimeout milliseconds,
 * writes the UTF-8 body if there is one, checks the status, then reads the whole response as
 * UTF-8.
 */
package com.evtevel.extend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One blocking HTTP request: POST when data is non-empty, otherwise GET. header holds
 * "Name: value" lines. A status of 400 or more is an IOException.
 */
public class HttpRequester {

	public static String send(String url, String header, String data, int socketTimeout) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(socketTimeout);
			conn.setReadTimeout(socketTimeout);
			if(header != null)
			{
				for(String line : header.split("\n"))
				{
					int colon = line.indexOf(':');
					// A line with no colon, or with a colon at index 0, is skipped; the line
					// "Accept: text/html" sets Accept to text/html.
					if(colon > 0)
						conn.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
			if(data != null && data.length() > 0)
			{
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(data.getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			// Error statuses are thrown before getInputStream is called, so the caller gets the
			// status code and the URL rather than the server's error body.
			if(code >= 400)
				throw new IOException("HTTP " + code + " " + url);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while((n = is.read(buffer)) > 0)
				bos.write(buffer, 0, n);
			is.close();
			return bos.toString("UTF-8");
		} finally {
			// disconnect runs both on success and on every exception thrown above.
			conn.disconnect();
		}
	}
}
